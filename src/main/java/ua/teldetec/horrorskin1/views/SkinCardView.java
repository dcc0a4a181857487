/*
 * Card view that shows one skin's preview image from the app's assets, plus a reward icon. A
 * caller sets the skin and then calls update(). The SkinCardView_ subclass inflates the layout and
 * assigns the two image fields, so update() expects an instance built through that subclass.
 */
package ua.teldetec.horrorskin1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ua.teldetec.horrorskin1.MyApp_;
import ua.teldetec.horrorskin1.R;
import ua.teldetec.horrorskin1.data.MinecraftSkin;

@EViewGroup(R.layout.skin_card)
public class SkinCardView extends LinearLayout {
    public SkinCardView(Context context) {
        super(context);
    }

    public SkinCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private MinecraftSkin skin;

    @ViewById(R.id.preview)
    public ImageView preview;

    @ViewById(R.id.reward_icon)
    public ImageView rewardicon;

    public void update() {
        // Does nothing until setSkin has supplied a skin; setSkin never refreshes the view itself,
        // so update must be called after it.
        if (skin == null) return;

        // The icon is shown only when the skin is a reward skin and the application instance says
        // a reward can be shown; INVISIBLE keeps the icon's space in the layout.
        rewardicon.setVisibility(skin.getReward()&& MyApp_.getInstance().rewardCanShow()?VISIBLE:INVISIBLE);

        // Loads the preview with Picasso from the assets skins folder and shows the loading
        // animation until the image arrives, with no fade-in.
        Picasso.get()
                .load("file:///android_asset/skins/" + skin.getPreview())
                .noFade()
                .placeholder(R.drawable.loading_animation)
                .into(preview);
    }

    public MinecraftSkin getSkin() {
        return skin;
    }

    public void setSkin(MinecraftSkin skin) {
        this.skin = skin;
    }
}
