/*
 * Shows a list of skins as SkinCardView cards in a RecyclerView. Tapping a card asks MainActivity
 * to open that skin. setSkins must be called before the list is laid out, because getItemCount
 * reads skins.size() and setSkins sends no change notification.
 */
package ua.teldetec.horrorskin1.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import ua.teldetec.horrorskin1.MainActivity;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.views.SkinCardView;
import ua.teldetec.horrorskin1.views.SkinCardView_;

@EBean
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder>{

    private ArrayList<MinecraftSkin> skins;

    public void setSkins(ArrayList<MinecraftSkin> skins){
        this.skins = skins;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cards are built from the activity field, which RecyclerAdapter_ fills only when its
        // context is a MainActivity.
        SkinCardView view = SkinCardView_.build(activity);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Holders are recycled, so bind replaces the card's skin and refreshes the card on every
        // call.
        holder.bind(skins.get(position));
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    /**
     * Filled in by RecyclerAdapter_. It is used both to build cards and to open a skin when a card
     * is tapped.
     */
    @RootContext
    public MainActivity activity;

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SkinCardView view;

        public Holder(@NonNull SkinCardView view) {
            super(view);
            this.view = view;
            // The listener is attached once per holder. A click reads the skin currently set on
            // the card, so a recycled card opens the skin it now shows.
            this.view.setOnClickListener(this);
        }

        public void bind(MinecraftSkin skin){
            view.setSkin(skin);
            view.update();
        }

        @Override
        public void onClick(View v) {
            activity.openSkin(view.getSkin());
        }
    }
}
