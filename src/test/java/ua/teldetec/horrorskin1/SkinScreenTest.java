/*
 * Tests for the skin screen, run under Robolectric. Each test opens the screen for a skin picked
 * by name from the app database and waits through Start.settle. It then clicks buttons or answers
 * permission requests, and checks database rows, toasts, files on external storage, notifications
 * and started activities. The download helper clicks the download button and then an option in the
 * latest dialog, so both save paths run without a person. Game saves go into the game folder and
 * rewrite its options file; gallery saves go into a folder named after the app package.
 */
package ua.teldetec.horrorskin1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ua.teldetec.horrorskin1.adapters.MayLikePagerAdapter;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.fragments.SkinFragment;

public class SkinScreenTest extends AppTest {
    /**
     * One array is reused for granting, denying and the simulated permission answers, so all of
     * them name the same single permission.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Tests assert that mkdirs on this folder returns true, which it does only when the folder is
     * new, so each test starts without it.
     */
    private final File game = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe");

    @Before
    public void providers() throws Exception {
        // FileProvider keeps its roots by authority; each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // get(null) reads the static field. Clearing it before createProviders makes FileProvider
        // work out its paths again from this test's storage directory rather than an earlier one.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Start.createProviders();
    }

    private MinecraftSkin skin(String name) {
        // Each call queries the database again, so later calls see changed flags. get() throws
        // when no skin has the name, and the first match wins if names repeat.
        return app().getMainDatabase().getSkins().getAll().stream().filter(s -> s.name.equals(name)).findFirst().get();
    }

    private SkinActivity_ open(String name) throws Exception {
        Intent intent = SkinActivity_.intent(app()).skin(skin(name)).get();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the wait.
        SkinActivity_ activity = Robolectric.buildActivity(SkinActivity_.class, intent).setup().get();
        // settle stops after about three seconds without failing, so a screen that never loads
        // fails at the test's own asserts.
        Start.settle(() -> activity.pager.getAdapter() != null && previewShown(activity));
        return activity;
    }

    private static boolean previewShown(SkinActivity activity) {
        // The placeholder is 32 pixels high, the preview 128.
        return ((BitmapDrawable) activity.preview.getDrawable()).getBitmap().getHeight() == 128;
    }

    private static void download(SkinActivity activity, int button) {
        activity.findViewById(R.id.btn_download).performClick();
        // The button id is an option view inside the dialog that the download click opened, either
        // btn_in_gallery or btn_in_game.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static Notification notification(Context context) {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the notification posted last; an empty list throws IndexOutOfBoundsException,
        // since the index becomes -1.
        return all.get(all.size() - 1);
    }

    @Test
    public void showsTheSkinAndClearsItsReward() throws Exception {
        SkinActivity_ activity = open("Night Witch");
        assertEquals("Night Witch", activity.getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(previewShown(activity));
        assertEquals("Add to favourites", activity.btn_like.getText().toString());
        // The pager holds four suggestions for this skin in the test data.
        assertEquals(4, activity.pager.getAdapter().getCount());
        // The reward flag is cleared in the background, so the test reloads the skin from the
        // database until the flag is false.
        Start.settle(() -> !skin("Night Witch").getReward());
        assertFalse(skin("Night Witch").getReward());
    }

    @Test
    public void pagerFilledAfterTheScreenIsDrawn() throws Exception {
        List<Runnable> later = new ArrayList<>();
        // Queuing background tasks instead of running them lets the screen finish drawing before
        // any of that work starts.
        BackgroundExecutor.setExecutor(later::add);
        Intent intent = SkinActivity_.intent(app()).skin(skin("Red Eyes")).get();
        SkinActivity_ activity = Robolectric.buildActivity(SkinActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions thrown on the worker thread would not fail the test by themselves, so they
        // are collected and compared to an empty list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Runs the queued tasks off the main thread, as a real executor would. join() ensures
            // they are all done before the asserts.
            Thread worker = new Thread(() -> later.forEach(Runnable::run));
            worker.start();
            worker.join();
        } finally {
            // The default handler is reset even if the worker setup throws.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
        // The pager gets children only once the results are posted back to the main looper, which
        // settle runs.
        Start.settle(() -> activity.pager.getChildCount() > 0);
        assertEquals(4, activity.pager.getAdapter().getCount());
    }

    @Test
    public void likeThenUnlike() throws Exception {
        SkinActivity_ activity = open("Red Eyes");
        // The id is kept so the favourites table can be queried after each click.
        long id = activity.skin.id;
        activity.btn_like.performClick();
        assertNotNull(app().getMainDatabase().getFavorites().getBySkinId(id));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove from favourites", activity.btn_like.getText().toString());
        activity.btn_like.performClick();
        assertNull(app().getMainDatabase().getFavorites().getBySkinId(id));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Add to favourites", activity.btn_like.getText().toString());
    }

    @Test
    public void savesToTheGallery() throws Exception {
        // Granting before the click means no permission dialog sits between the download option
        // and the save.
        shadowOf(app()).grantPermissions(WRITE);
        SkinActivity_ activity = open("Swamp Zombie");
        download(activity, R.id.btn_in_gallery);
        // listFiles returns null if the folder was never made, so the length check would throw
        // rather than fail.
        File[] saved = new File(Environment.getExternalStorageDirectory(), app().getPackageName()).listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // Compares the first four bytes with the start of the PNG file signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        assertEquals("Saved to gallery!", ShadowToast.getTextOfLatestToast());
        // getSavedIntent reveals the intent wrapped in the notification's PendingIntent.
        Intent view = shadowOf(notification(activity).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared through the app's FileProvider authority rather than as a plain file
        // path.
        assertEquals("ua.teldetec.horrorskin1.my.package.name.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(saved[0].getName()));
    }

    @Test
    public void savesToTheGameByArmWidth() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        assertTrue(game.mkdirs());
        File options = new File(game, "options.txt");
        // The first line is unrelated and must survive unchanged at index 0; the other two
        // skin-type keys must be rewritten.
        Files.write(options.toPath(), List.of("gfx_fov:70", "game_skintypefull:Standard_Steve", "game_lastcustomskinnew:Standard_Alex"));
        download(open("Swamp Zombie"), R.id.btn_in_game);
        assertTrue(new File(game, "custom.png").length() > 0);
        List<String> lines = Files.readAllLines(options.toPath());
        assertEquals(List.of("gfx_fov:70", "game_skintypefull:Standard_Custom", "game_lastcustomskinnew:Standard_Custom"), lines.subList(0, 3));
        assertEquals("Saved to game!", ShadowToast.getTextOfLatestToast());
        SkinActivity_ slim = open("Night Witch");
        download(slim, R.id.btn_in_game);
        lines = Files.readAllLines(options.toPath());
        // The second skin rewrites the same two keys in the same file to the slim variant, and the
        // first line stays where it was.
        assertEquals(List.of("game_skintypefull:Standard_CustomSlim", "game_lastcustomskinnew:Standard_CustomSlim"), lines.subList(1, 3));
        Intent launch = shadowOf(notification(slim).contentIntent).getSavedIntent();
        // This time the notification launches the game's package rather than viewing the file.
        assertEquals("com.mojang.minecraftpe", launch.getComponent().getPackageName());
    }

    @Test
    public void gameWithoutOptionsIsAnError() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        // The game folder does not exist in this test's storage, so there is no options file to
        // edit.
        download(open("Pumpkin Head"), R.id.btn_in_game);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAnswers() throws Exception {
        shadowOf(app()).denyPermissions(WRITE);
        SkinActivity_ activity = open("Pumpkin Head");
        download(activity, R.id.btn_in_gallery);
        // Request code 0 belongs to the gallery save; the game save uses code 1.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        // While no rationale is due, a denial leads to the message pointing to app settings.
        activity.onRequestPermissionsResult(0, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is off. Turn it on in the app settings.", ShadowToast.getTextOfLatestToast());

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        // Once a rationale is due, the same denial only reports that permission was denied.
        activity.onRequestPermissionsResult(0, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());

        download(activity, R.id.btn_in_gallery);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Three toasts in all: the settings message, the first denial and the denial from the
        // rationale's negative button.
        Start.settle(() -> "Storage permission denied".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 3);
        assertEquals(3, ShadowToast.shownToastCount());
        download(activity, R.id.btn_in_game);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_writing_rationale), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) rationale).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button requests permission again under the game save's code.
        Start.settle(() -> shadowOf(activity).getLastRequestedPermission().requestCode == 1);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(WRITE);
        assertTrue(game.mkdirs());
        Files.write(new File(game, "options.txt").toPath(), List.of("game_skintypefull:Standard_Steve"));
        // Answering code 1 with a grant resumes the game save, which succeeds because the options
        // file now exists.
        activity.onRequestPermissionsResult(1, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Saved to game!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dismissedRationaleAsksAgain() throws Exception {
        shadowOf(app()).denyPermissions(WRITE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        SkinActivity_ activity = open("Pumpkin Head");
        activity.saveToGallery();
        Dialog first = ShadowDialog.getLatestDialog();
        // cancel() closes the dialog without pressing either button.
        first.cancel();
        activity.saveToGallery();
        // Asking again shows a fresh rationale dialog instead of reusing the cancelled one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is written while permission stays denied.
        assertFalse(new File(Environment.getExternalStorageDirectory(), app().getPackageName()).exists());
    }

    @Test
    public void mayLikeSkinOpensItsScreen() throws Exception {
        SkinActivity_ activity = open("Drowned Sailor");
        MayLikePagerAdapter pager = (MayLikePagerAdapter) activity.pager.getAdapter();
        // Gets the fragment for the page the pager currently shows.
        SkinFragment page = (SkinFragment) pager.instantiateItem(activity.pager, activity.pager.getCurrentItem());
        assertEquals(page.skin.name, page.name.getText().toString());
        page.preview.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity_.class.getName(), intent.getComponent().getClassName());
        // The skin comes back through the SKIN_EXTRA extra, so ids are compared rather than
        // objects.
        assertEquals(page.skin.id, ((MinecraftSkin) intent.getSerializableExtra(SkinActivity_.SKIN_EXTRA)).id);
    }
}
