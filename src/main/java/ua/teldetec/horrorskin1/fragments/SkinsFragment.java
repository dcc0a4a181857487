/*
 * One skin grid tab. Each resume reloads the list on a background thread, either all skins or the
 * skins behind the stored favourites, and hands it to the UI thread, where the adapter from
 * RecyclerAdapter_ gets the list and is set on the recycler.
 */
package ua.teldetec.horrorskin1.fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ua.teldetec.horrorskin1.MyApp;
import ua.teldetec.horrorskin1.R;
import ua.teldetec.horrorskin1.adapters.RecyclerAdapter;
import ua.teldetec.horrorskin1.adapters.RecyclerAdapter_;
import ua.teldetec.horrorskin1.data.Favorite;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.data.daos.MinecraftSkins;

/**
 * A grid of skin cards: all skins, or with ARG_FORSL the favourite ones. Loaded again on every
 * resume, so that a new favourite or a used reward shows.
 */
@EFragment(R.layout.skins_fragment)
public class SkinsFragment extends Fragment {
    @App
    public MyApp app;
    @FragmentArg("ARG_FORSL")
    public boolean favouritesOnly;
    @ViewById(R.id.recycler)
    public RecyclerView recycler;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes favourites added on another screen show on return, as
        // MainScreenTest checks with a pause-to-resume cycle.
        loadSkins();
    }

    @Background
    public void loadSkins() {
        MinecraftSkins skins = app.getMainDatabase().getSkins();
        ArrayList<MinecraftSkin> list = new ArrayList<>();
        if (favouritesOnly) {
            for (Favorite favorite : app.getMainDatabase().getFavorites().getAll()) {
                // Favourites keep their stored order and map one to one to skins; deleting a skin
                // deletes its favourites, so each skin_id here resolves.
                list.add(skins.getById(favorite.skin_id));
            }
        } else {
            list.addAll(skins.getAll());
        }
        showSkins(list);
    }

    @UiThread
    public void showSkins(ArrayList<MinecraftSkin> skins) {
        RecyclerAdapter adapter = RecyclerAdapter_.getInstance_(getActivity());
        adapter.setSkins(skins);
        // Setting the adapter again makes the recycler redraw all cards for the new list.
        recycler.setAdapter(adapter);
    }
}
