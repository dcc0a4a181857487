/*
 * Inflates the skin_card layout into SkinCardView and binds its preview and reward icon fields.
 * Each constructor registers the view as a listener on its own notifier. The build factories then
 * call onFinishInflate, which inflates the layout once and fires the notifier. The notifier's
 * callback, onViewChanged, looks up the two ImageViews by id. A view inflated from XML goes
 * through the same sequence when the framework calls onFinishInflate.
 */
package ua.teldetec.horrorskin1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ua.teldetec.horrorskin1.R;

public final class SkinCardView_
    extends SkinCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the fields are bound at most once, however many times
     * onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SkinCardView_(Context context) {
        super(context);
        init_();
    }

    public SkinCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SkinCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SkinCardView build(Context context) {
        SkinCardView_ instance = new SkinCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds skin_card's views as children of this view, then notifies, so onViewChanged can
            // find the ImageViews; the super call below runs on every call.
            inflate(getContext(), R.layout.skin_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the current one so registerOnViewChangedListener
        // attaches to it, then restores the previous notifier for whatever else is being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static SkinCardView build(Context context, AttributeSet attrs) {
        SkinCardView_ instance = new SkinCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SkinCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SkinCardView_ instance = new SkinCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts expect the layout to define these ids as ImageViews; an id missing from the
        // layout leaves its field null.
        preview = ((ImageView) hasViews.internalFindViewById(R.id.preview));
        rewardicon = ((ImageView) hasViews.internalFindViewById(R.id.reward_icon));
    }

}
