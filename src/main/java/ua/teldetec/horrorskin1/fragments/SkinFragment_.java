/*
 * Makes SkinFragment concrete for the fragment manager. onCreate reads the skin argument and
 * registers for view callbacks; once the view exists, onViewChanged finds the preview and name,
 * hooks the preview click to onSkinClick and calls update. FragmentBuilder_ puts the skin into the
 * argument bundle before the fragment is created.
 */
package ua.teldetec.horrorskin1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ua.teldetec.horrorskin1.R;
import ua.teldetec.horrorskin1.data.MinecraftSkin;

public final class SkinFragment_
    extends SkinFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bundle key shared by the builder's skin() and injectFragmentArguments_.
     */
    public final static String SKIN_ARG = "skin";

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers the listener on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The superclass returns null here unless it was given a layout, so skin_fragment is
            // inflated without attaching it to the container.
            contentView_ = inflater.inflate(R.layout.skin_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the views makes a late update() return early instead of touching a discarded
        // layout.
        preview = null;
        name = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which looks views up through contentView_ set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SkinFragment_.FragmentBuilder_ builder() {
        return new SkinFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        preview = ((ImageView) hasViews.internalFindViewById(R.id.preview));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        if (preview != null) {
            preview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SkinFragment_.this.onSkinClick();
                }
            });
        }
        // The skin was injected in onCreate, so by now update() only waits on the views, which
        // were just looked up.
        update();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SKIN_ARG)) {
                // The skin travels as a Serializable; with the key missing, skin stays null and
                // update() shows nothing.
                skin = ((MinecraftSkin) args_.getSerializable(SKIN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SkinFragment_.FragmentBuilder_, SkinFragment>
    {

        @Override
        public SkinFragment build() {
            SkinFragment_ fragment_ = new SkinFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SkinFragment_.FragmentBuilder_ skin(MinecraftSkin skin) {
            args.putSerializable(SKIN_ARG, skin);
            return this;
        }

    }

}
