/*
 * Supplies a ViewPager with one SkinFragment per skin in the list, each built with its skin as an
 * argument. The list is held by reference, so getCount always reports its current size.
 */
package ua.teldetec.horrorskin1.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.fragments.SkinFragment;
import ua.teldetec.horrorskin1.fragments.SkinFragment_;

public class MayLikePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<MinecraftSkin> skins;

    public MayLikePagerAdapter(@NonNull FragmentManager fm, Context context, List<MinecraftSkin> skins) {
        super(fm);
        this.context = context;
        this.skins = skins;
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @NonNull
    @Override
    public SkinFragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
        // update is called on the new fragment before the pager attaches it.
        SkinFragment fragment = SkinFragment_.builder().skin(skins.get(position)).build();
        fragment.update();
        return fragment;
    }
}
