/*
 * Makes SkinsFragment concrete: onCreate reads the favourites flag from the arguments and the app
 * from MyApp_, onViewChanged binds the recycler, and the overrides run loadSkins on the background
 * executor and showSkins on the UI thread by wrapping the superclass methods in tasks.
 */
package ua.teldetec.horrorskin1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ua.teldetec.horrorskin1.MyApp_;
import ua.teldetec.horrorskin1.R;
import ua.teldetec.horrorskin1.data.MinecraftSkin;

public final class SkinsFragment_
    extends SkinsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public final static String FAVOURITES_ONLY_ARG = "ARG_FORSL";

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this fragment's notifier, which onViewCreated fires later;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.skins_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the recycler together with the view it belongs to.
        recycler = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The app is set here during onCreate, before the first onResume calls loadSkins.
        app = MyApp_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SkinsFragment_.FragmentBuilder_ builder() {
        return new SkinsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the recycler is bound; no list appears until the next loadSkins finishes.
        recycler = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FAVOURITES_ONLY_ARG)) {
                favouritesOnly = args_.getBoolean(FAVOURITES_ONLY_ARG);
            }
        }
    }

    @Override
    public void showSkins(final ArrayList<MinecraftSkin> skins) {
        // Posts the call to the main thread with no delay, so the list built on a worker thread
        // reaches the views only there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SkinsFragment_.super.showSkins(skins);
            }
        }, 0L);
    }

    @Override
    public void loadSkins() {
        // Queued on the background executor, which AppTest replaces per test; the empty id and
        // serial give no cancel handle and no ordering between tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SkinsFragment_.super.loadSkins();
                } catch (final Throwable e) {
                    // A failure in the database work goes to the default uncaught-exception
                    // handler instead of ending silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SkinsFragment_.FragmentBuilder_, SkinsFragment>
    {

        @Override
        public SkinsFragment build() {
            SkinsFragment_ fragment_ = new SkinsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
