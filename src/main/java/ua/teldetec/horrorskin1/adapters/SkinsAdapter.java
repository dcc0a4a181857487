/*
 * Shows skins as SkinCardView cards in an AdapterView such as a list or grid, using each position
 * as the item id. setSkins must be called before the view asks for a count, because getCount reads
 * skins.size().
 */
package ua.teldetec.horrorskin1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.views.SkinCardView;
import ua.teldetec.horrorskin1.views.SkinCardView_;

@EBean
public class SkinsAdapter extends BaseAdapter {

    public void setSkins(ArrayList<MinecraftSkin> skins){
        this.skins = skins;
    }

    private ArrayList<MinecraftSkin> skins;

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public MinecraftSkin getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the id is just the position, ids shift whenever the list order or contents
        // change.
        return position;
    }

    @RootContext
    public Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no view to reuse, a new card is built from context. Otherwise the recycled view is
        // cast to SkinCardView and reused. Both paths set the skin and call update.
        if(convertView == null){
            SkinCardView card = SkinCardView_.build(context);
            card.setSkin(getItem(position));
            card.update();
            return card;
        }
        SkinCardView card = (SkinCardView) convertView;
        card.setSkin(getItem(position));
        card.update();
        return convertView;
    }
}
