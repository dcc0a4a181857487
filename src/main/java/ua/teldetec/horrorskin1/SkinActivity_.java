/*
 * Extends SkinActivity to inject its fields and to route some of its calls. In onCreate it
 * registers itself for view changes, sets app, reads the skin extra, and then sets the layout.
 * Each setContentView fires onViewChanged, which looks up the views, attaches click handlers and
 * calls onInit. cheackReward and loadMayLiked are moved to a background executor, while loaded is
 * posted back to the UI thread. The two saves are routed through the permission dispatcher, and
 * IntentBuilder_ builds the Intent that opens this screen with a skin.
 */
package ua.teldetec.horrorskin1;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ua.teldetec.horrorskin1.adapters.MayLikePagerAdapter;
import ua.teldetec.horrorskin1.data.MinecraftSkin;

public final class SkinActivity_
    extends SkinActivity
    implements HasViews, OnViewChangedListener
{

    public final static String SKIN_EXTRA = "skin";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is made current only around init_ and super.onCreate, so the listener
        // registered in init_ attaches to onViewChangedNotifier_. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so app and skin are already set when SkinActivity's
        // own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and then onViewChanged. As a result,
        // onInit runs last in onCreate, after all views are bound.
        setContentView(R.layout.skin_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApp_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; only the two click targets below
        // are null-checked.
        preview = ((ImageView) hasViews.internalFindViewById(R.id.skin_preview));
        adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.skins_pager));
        btn_like = ((Button) hasViews.internalFindViewById(R.id.btn_add_to_favourites));
        View view_btn_download = hasViews.internalFindViewById(R.id.btn_download);
        if (view_btn_download != null) {
            view_btn_download.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SkinActivity_.this.onDownloadClick();
                }

            });
        }
        if (btn_like != null) {
            btn_like.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SkinActivity_.this.onLikeClick();
                }

            });
        }
        // onInit runs after every setContentView call, not only the first one.
        onInit();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // When the extra is absent, skin keeps its previous value, which is null on a fresh
            // instance.
            if (extras_.containsKey(SKIN_EXTRA)) {
                skin = ((MinecraftSkin) extras_.getSerializable(SKIN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so skin follows a newly delivered intent whenever that intent
        // carries the key.
        injectExtras_();
    }

    @Override
    public void cheackReward(final MinecraftSkin skin) {
        // The superclass body runs on a background thread with no delay, so it must not touch
        // views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SkinActivity_.super.cheackReward(skin);
                } catch (final Throwable e) {
                    // Any error thrown in the background is handed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadMayLiked() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SkinActivity_.super.loadMayLiked();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loaded(final MayLikePagerAdapter adapter) {
        // The adapter built in the background is applied on the UI thread, since pager views may
        // only be changed there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SkinActivity_.super.loaded(adapter);
            }

        }, 0L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs after super, so it can call saveToGame or saveToGallery while the
        // flag is still false from the last check. The flag is cleared again afterwards.
        SkinActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    /**
     * The flag gives this method two roles. The first call sets it and runs the permission check.
     * When permission is held, the dispatcher calls back in, finds the flag set, clears it and
     * runs the real save. If a rationale or request goes out to the user instead, the flag is
     * cleared once the check returns, so a dismissed rationale leaves the next save checking again.
     */
    @Override
    public void saveToGame() {
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            SkinActivityPermissionsDispatcher.saveToGameWithPermissionCheck(this);
            permissionDispatcherCalled_ = false;
        } else {
            permissionDispatcherCalled_ = false;
            super.saveToGame();
        }
    }

    @Override
    public void saveToGallery() {
        // Uses the same two-role flag as saveToGame. For example, with permission held, the first
        // call sets the flag, the dispatcher calls back in, and that call finds the flag true. It
        // clears the flag and runs super.saveToGallery, and the flag is cleared once more when the
        // check returns.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            SkinActivityPermissionsDispatcher.saveToGalleryWithPermissionCheck(this);
            permissionDispatcherCalled_ = false;
        } else {
            permissionDispatcherCalled_ = false;
            super.saveToGallery();
        }
    }

    /**
     * Remembers which kind of fragment it was created from, so the result of a started activity
     * returns to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SkinActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SkinActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SkinActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The starting object is chosen in order: support fragment, then platform fragment, then
         * an Activity context. Any other context falls back to plain startActivity, where no
         * result can come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the skin under SKIN_EXTRA, the key that injectExtras_ reads back with
         * getSerializable.
         */
        public IntentBuilder_ skin(MinecraftSkin skin) {
            return super.extra(SKIN_EXTRA, skin);
        }

    }

}
