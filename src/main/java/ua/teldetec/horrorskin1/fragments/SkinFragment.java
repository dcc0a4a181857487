package ua.teldetec.horrorskin1.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ua.teldetec.horrorskin1.R;
import ua.teldetec.horrorskin1.SkinActivity_;
import ua.teldetec.horrorskin1.data.MinecraftSkin;

/**
 * One "you may like" page: the skin's preview and name; a tap opens that skin.
 */
@EFragment(R.layout.skin_fragment)
public class SkinFragment extends Fragment {
    @FragmentArg
    public MinecraftSkin skin;
    @ViewById(R.id.preview)
    public ImageView preview;
    @ViewById(R.id.name)
    public TextView name;

    /**
     * Shows nothing until both the skin argument and the views are there.
     */
    @AfterViews
    public void update() {
        if (skin == null || preview == null) return;
        Picasso.get()
                .load("file:///android_asset/skins/" + skin.getPreview())
                .noFade()
                .placeholder(R.drawable.loading_animation)
                .into(preview);
        name.setText(skin.name);
    }

    @Click(R.id.preview)
    public void onSkinClick() {
        SkinActivity_.intent(this).skin(skin).start();
    }
}
