/*
 * Subclass of HowToUseActivity that wires its view callback and offers intent builders for
 * launching it. onCreate makes this activity's own OnViewChangedNotifier the current one,
 * registers the activity as a listener on it, runs the parent onCreate, restores the previous
 * notifier, and only then sets the info_activity layout. Each setContentView overload notifies
 * that notifier. The notifier calls onViewChanged, which runs the parent's onInit once the views
 * exist. The static intent methods return an IntentBuilder_ bound to a context, a platform
 * fragment or a support fragment.
 */
package ua.teldetec.horrorskin1;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HowToUseActivity_
  extends HowToUseActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must come before init_. registerOnViewChangedListener adds to whichever notifier is
    // current, so swapping first puts this activity on onViewChangedNotifier_ and not on a
    // notifier owned by another component.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the previous notifier is restored, yet still reaches onInit, because the
    // overrides below notify onViewChangedNotifier_ directly.
    setContentView(R.layout.info_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  public static HowToUseActivity_.IntentBuilder_ intent(Context context) {
    return new HowToUseActivity_.IntentBuilder_(context);
  }

  public static HowToUseActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new HowToUseActivity_.IntentBuilder_(fragment);
  }

  public static HowToUseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new HowToUseActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    onInit();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<HowToUseActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HowToUseActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), HowToUseActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), HowToUseActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launch target is chosen in this order: support fragment, platform fragment, then an
      // Activity context. Any other context falls back to a plain startActivity, where requestCode
      // is ignored and no result comes back.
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
