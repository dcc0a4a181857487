/*
 * Subclass of MainActivity that binds its views, injects the application object and moves two of
 * the parent's methods onto other threads. onCreate assigns app and registers for view-change
 * callbacks before the parent onCreate runs, so the parent can already use app. It then sets the
 * activity_main layout, whose setContentView notifies the listener. onViewChanged looks up the
 * drawer, navigation view, toolbar, pager and tabs and then calls onInit, so onInit sees those
 * fields filled. clearFavourites runs the parent body on a background executor, clearFavouritesOK
 * runs it on the UI thread, and intent() returns a builder for launching this activity.
 */
package ua.teldetec.horrorskin1;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
  extends MainActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this activity's notifier first makes the registration in init_ attach to
    // onViewChangedNotifier_. The previous notifier is put back right after the parent onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_main);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApp_.getInstance();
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

  public static MainActivity_.IntentBuilder_ intent(Context context) {
    return new MainActivity_.IntentBuilder_(context);
  }

  public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new MainActivity_.IntentBuilder_(fragment);
  }

  public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new MainActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is cast directly, so an id missing from the layout leaves that field null rather
    // than failing here.
    drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
    navigationView = ((NavigationView) hasViews.internalFindViewById(R.id.nav_view));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
    tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    onInit();
  }

  @Override
  public void clearFavouritesOK() {
    // The parent body is posted to the main thread, so it may touch views even when it is called
    // from the background task below.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        MainActivity_.super.clearFavouritesOK();
      }

    }
    , 0L);
  }

  @Override
  public void clearFavourites() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          MainActivity_.super.clearFavourites();
        } catch (Throwable e) {
          // Any Throwable from the parent body goes to the default uncaught-exception handler
          // instead of being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MainActivity_.class);
    }

    /**
     * The builder's context is the fragment's host activity, read once here. The fragment itself
     * is kept so that startForResult launches through it.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MainActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), MainActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The order of preference is support fragment, platform fragment, then an Activity context.
      // A non-Activity context gets startActivity, so requestCode has no effect and no result is
      // returned.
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

  }

}
