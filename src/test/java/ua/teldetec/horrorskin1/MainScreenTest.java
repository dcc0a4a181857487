/*
 * Drives the main screen through Robolectric: tab setup, opening plain and reward skins, the
 * favourites tab and clearing it, the how-to screen, the offline alert and the ad consent flags.
 * Helpers find a tab by its favouritesOnly flag, count its cards and tap a laid-out card by name;
 * checks read the intent of the next started activity, the app's stored reward count or the last
 * ad request.
 */
package ua.teldetec.horrorskin1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ua.teldetec.horrorskin1.data.Favorite;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.fragments.SkinsFragment;

public class MainScreenTest extends AppTest {

    private MainActivity_ open() throws Exception {
        return (MainActivity_) Start.openLauncherActivity();
    }

    /**
     * Finds the tab by its flag rather than by position; a missing tab fails with "no tab".
     */
    private static SkinsFragment tab(MainActivity activity, boolean favourites) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (((SkinsFragment) fragment).favouritesOnly == favourites) {
                return (SkinsFragment) fragment;
            }
        }
        throw new AssertionError("no tab");
    }

    private static int cards(SkinsFragment tab) {
        // -1 tells a tab whose skins have not yet reached the UI apart from an empty list.
        return tab.recycler.getAdapter() == null ? -1 : tab.recycler.getAdapter().getItemCount();
    }

    private static void tapCard(MainActivity activity, String name) {
        SkinsFragment skins = tab(activity, false);
        // Searches only the cards the recycler has laid out, matching the skin each card holds.
        for (int i = 0; i < skins.recycler.getChildCount(); i++) {
            if (((ua.teldetec.horrorskin1.views.SkinCardView) skins.recycler.getChildAt(i)).getSkin().name.equals(name)) {
                skins.recycler.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private static MinecraftSkin openedSkin(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Asserts that the next started activity is SkinActivity_ and returns the skin passed as
        // its extra.
        assertEquals(SkinActivity_.class.getName(), intent.getComponent().getClassName());
        return (MinecraftSkin) intent.getSerializableExtra(SkinActivity_.SKIN_EXTRA);
    }

    @Test
    public void startShowsBothTabsWithTheSkins() throws Exception {
        MainActivity_ activity = open();
        assertEquals(2, activity.tabs.getTabCount());
        assertEquals("Skins", activity.tabs.getTabAt(0).getText());
        assertEquals("Favourites", activity.tabs.getTabAt(1).getText());
        // Six seeded skins in the first tab, no favourites in the second.
        assertEquals(6, cards(tab(activity, false)));
        assertEquals(0, cards(tab(activity, true)));
    }

    @Test
    public void cardOpensItsSkin() throws Exception {
        MainActivity_ activity = open();
        tapCard(activity, "Pumpkin Head");
        assertEquals("Pumpkin Head", openedSkin(activity).name);
        // A plain skin opens at once, so no interstitial was ever requested.
        assertNull(activity.interstitialAd);
    }

    @Test
    public void rewardSkinOpensAfterTheInterstitial() throws Exception {
        MainActivity_ activity = open();
        tapCard(activity, "Night Witch");
        // Nothing starts while the interstitial is pending.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Start.settle(() -> false);
        assertEquals("Night Witch", openedSkin(activity).name);
        // Closing the ad counts one reward for today and then opens the skin.
        assertEquals(1, app().getSharedPreferences("rewardtools", Context.MODE_PRIVATE).getInt(app().getDate(), 0));
        // The ad that was shown is no longer loaded.
        assertFalse(activity.interstitialAd.isLoaded());
    }

    @Test
    public void rewardSkinOpensAtOnceWhenTodaysRewardsAreUsed() throws Exception {
        // All three of today's rewards are already counted, so rewardCanShow fails and the reward
        // skin skips the ad.
        app().getSharedPreferences("rewardtools", Context.MODE_PRIVATE).edit().putInt(app().getDate(), 3).commit();
        MainActivity_ activity = open();
        tapCard(activity, "Night Witch");
        assertEquals("Night Witch", openedSkin(activity).name);
        assertNull(activity.interstitialAd);
    }

    @Test
    public void favouritesTabShowsALikeOnReturnAndClearEmptiesIt() throws Exception {
        Start.createProviders();
        // Built through a controller so the test can cycle the lifecycle later.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ activity = controller.get();
        SkinsFragment favourites = tab(activity, true);
        Start.settle(() -> cards(favourites) == 0);
        Favorite favorite = new Favorite();
        favorite.skin_id = app().getMainDatabase().getSkins().getAll().get(4).id;
        // Inserted behind the activity's back; the tab only sees it after onResume reloads.
        app().getMainDatabase().getFavorites().insert(favorite);
        // Going from pause to resume fires the tab's onResume, which reruns loadSkins.
        controller.pause().stop().restart().start().resume();
        Start.settle(() -> cards(favourites) == 1);
        assertEquals(1, cards(favourites));
        activity.drawerLayout.openDrawer(activity.navigationView);
        // Clearing runs in the background, so the test waits for the empty tab before checking the
        // toast, the untouched skins tab and the closed drawer.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_clear_favourites, 0);
        Start.settle(() -> cards(favourites) == 0);
        assertEquals(0, cards(favourites));
        assertEquals(6, cards(tab(activity, false)));
        assertTrue(app().getMainDatabase().getFavorites().getAll().isEmpty());
        assertEquals("Favourites cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationView));
    }

    @Test
    public void howToUseOpensAndCloses() throws Exception {
        MainActivity_ activity = open();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_how_to_use, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToUseActivity_.class.getName(), intent.getComponent().getClassName());
        HowToUseActivity_ howTo = Robolectric.buildActivity(HowToUseActivity_.class, intent).setup().get();
        // The how-to layout is a scroll container whose first child is the text view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) howTo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(howTo.getString(R.string.how_to_use_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        assertTrue(howTo.getSupportActionBar().isShowing());
        // The up arrow in the action bar finishes the screen.
        shadowOf(howTo).clickMenuItem(android.R.id.home);
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void offlineAlertExitsTheApp() throws Exception {
        MainActivity_ activity = open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Losing every network makes the running connectivity check show its alert.
        disconnect(activity);
        Start.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.enable_internet_connection), shadowOf(alert).getMessage().toString());
        // The alert is not cancelable, so the positive button is the only way out, and it finishes
        // the activity.
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentFormLeadsToNonPersonalizedAds() throws Exception {
        MainActivity_ activity = open();
        // Without a stored consent status the answer stays non-personalized.
        assertFalse(MainActivity.isPersonalized());
        tapCard(activity, "Shadow Walker");
        Bundle extras = activity.interstitialAd.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        // npa set to "1" in the AdMob adapter extras asks for non-personalized ads, both for the
        // interstitial and later for the skin screen's banner.
        assertEquals("1", extras.getString("npa"));
        Start.settle(() -> false);
        SkinActivity_ skin = Robolectric.buildActivity(SkinActivity_.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        AdView banner = skin.findViewById(R.id.adView);
        assertEquals("1", banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void personalizedAnswerAsksNoExtrasUntilAdsSettingsChangeIt() throws Exception {
        // A stored PERSONALIZED status makes the consent check report true.
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity_ activity = open();
        assertTrue(MainActivity.isPersonalized());
        tapCard(activity, "Shadow Walker");
        // Personalized requests carry no AdMob adapter extras at all.
        assertNull(activity.interstitialAd.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        // Reopening the consent question through the drawer changes the answer back to false.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_ads_settings, 0);
        Start.settle(() -> !MainActivity.isPersonalized());
        assertFalse(MainActivity.isPersonalized());
    }
}
