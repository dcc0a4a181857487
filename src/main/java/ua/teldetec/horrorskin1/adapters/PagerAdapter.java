/*
 * Supplies a ViewPager with two fixed tabs, both showing SkinsFragment. The tabs differ only in
 * the ARG_FORSL argument and in their titles.
 */
package ua.teldetec.horrorskin1.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ua.teldetec.horrorskin1.R;
import ua.teldetec.horrorskin1.fragments.SkinsFragment;
import ua.teldetec.horrorskin1.fragments.SkinsFragment_;

public class PagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public SkinsFragment getItem(int position) {
        // ARG_FORSL is true only for position 1, the tab titled favourites; position 0 gets false.
        return SkinsFragment_.builder().arg("ARG_FORSL", position == 1).build();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the favourites title.
        return position == 0 ? context.getString(R.string.skins) : context.getString(R.string.favourites_skins);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
