/*
 * Opens the app under Robolectric with native graphics, as a home screen would, then prints the
 * toolbar title, the tab names and each visible skin card, and saves a picture of the screen.
 * SkinScreenTest reuses its static helpers: createProviders builds the manifest's content
 * providers, and settle runs the main looper in steps while real time passes so background threads
 * can finish.
 */
package ua.teldetec.horrorskin1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ua.teldetec.horrorskin1.views.SkinCardView;

/**
 * Starts the app as a launcher opens it, with Robolectric as the host, and prints what the main
 * screen shows (README: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = openLauncherActivity();
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        View root = activity.getWindow().getDecorView();
        printCards(root);
        // The bitmap takes the laid-out size of the decor view; a zero width or height makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");
    }

    /**
     * Resolves the MAIN/LAUNCHER activity from the manifest, creates the manifest's content
     * providers first, as Android does, launches the activity and lets the app settle.
     */
    public static Activity openLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first matching activity is used; with none, get(0) throws.
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        createProviders();
        Activity activity = Robolectric.buildActivity(Class.forName(main.activityInfo.name).asSubclass(Activity.class),
                launcher.setClassName(app, main.activityInfo.name)).setup().get();
        // The condition never holds, so this waits through all sixty rounds, about three seconds.
        settle(() -> false);
        return activity;
    }

    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // Passing the ProviderInfo gives each provider its authority and meta-data, as Android
            // would.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Runs the main looper and lets background work go on, until done or about three seconds.
     */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so an already finished state returns at
        // once; after 60 rounds of 50 ms it returns without any signal.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            // Advances the main looper's clock 50 ms, running tasks that fall due, including
            // delayed ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleep lets background threads run and post their results.
            Thread.sleep(50);
        }
    }

    private static void printCards(View view) {
        // isShown skips cards on hidden pages or tabs.
        if (view instanceof SkinCardView && view.isShown()) {
            SkinCardView card = (SkinCardView) view;
            System.out.println("Card: " + card.getSkin().getName() + (card.rewardicon.isShown() ? " (reward)" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printCards(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
