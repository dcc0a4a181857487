/*
 * Main screen: a toolbar with a drawer, and a pager whose tabs show skin grids. onInit wires the
 * drawer, pager and tabs, starts the reward counter, asks for ad consent and starts the
 * connectivity check. Drawer items open the how-to screen, clear favourites on a background thread
 * and then reload every tab on the UI thread, or reopen the consent question. openSkin decides
 * whether a tapped skin opens at once or only after an interstitial, and passes the consent answer
 * into the ad request.
 */
package ua.teldetec.horrorskin1;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ua.teldetec.horrorskin1.adapters.PagerAdapter;
import ua.teldetec.horrorskin1.ads.AdmobController;
import ua.teldetec.horrorskin1.ads.AdmobEventListener;
import ua.teldetec.horrorskin1.data.Favorite;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.data.daos.MinecraftFavorites;
import ua.teldetec.horrorskin1.fragments.SkinsFragment;
import ua.teldetec.horrorskin1.utils.InternetAccessChecker;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {
    /**
     * The consent answer: false until it comes.
     */
    private static boolean personalized;
    @App
    public MyApp app;
    @ViewById(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @ViewById(R.id.nav_view)
    public NavigationView navigationView;
    @ViewById(R.id.toolbar)
    public Toolbar toolbar;
    @ViewById(R.id.pager)
    public ViewPager viewPager;
    @ViewById(R.id.tabs)
    public TabLayout tabs;
    public InterstitialAd interstitialAd;

    /**
     * Read when building ad requests; the field is static, so the last answer holds across
     * activity instances.
     */
    public static boolean isPersonalized() {
        return personalized;
    }

    @AfterViews
    public void onInit() {
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this::onMenuItemSelected);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), this));
        tabs.setupWithViewPager(viewPager);
        // Starts the day's reward count before any skin tap can call rewardCanShow.
        app.initCounter();
        // The callback may run later; until then personalized keeps its previous value, false on a
        // first start.
        AdmobController.checkConsent(this, isPersonalized -> personalized = isPersonalized);
        InternetAccessChecker.start(this);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_how_to_use) {
            HowToUseActivity_.intent(this).start();
        } else if (item.getItemId() == R.id.nav_clear_favourites) {
            clearFavourites();
        } else if (item.getItemId() == R.id.nav_ads_settings) {
            AdmobController.changeMind(this, isPersonalized -> personalized = isPersonalized);
        }
        // Every drawer item closes the drawer and is reported as handled, unknown ids included.
        drawerLayout.closeDrawers();
        return true;
    }

    @Background
    public void clearFavourites() {
        MinecraftFavorites favorites = app.getMainDatabase().getFavorites();
        for (Favorite favorite : favorites.getAll()) {
            favorites.delete(favorite);
        }
        // Called after the loop, so the toast and the reload see the emptied table.
        clearFavouritesOK();
    }

    @UiThread
    public void clearFavouritesOK() {
        Toast.makeText(this, R.string.favourites_cleared, Toast.LENGTH_SHORT).show();
        // Each fragment the manager holds is cast to SkinsFragment, so a fragment of any other
        // type would throw ClassCastException; loadSkins then refreshes both tabs.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((SkinsFragment) fragment).loadSkins();
        }
    }

    /**
     * A reward skin, while today's rewards last, opens after an interstitial has been shown and
     * closed; any other skin opens at once.
     */
    public void openSkin(final MinecraftSkin skin) {
        // Example: a reward skin with three rewards already counted today fails rewardCanShow and
        // opens at once, with no ad loaded.
        if (!skin.getReward() || !app.rewardCanShow()) {
            SkinActivity_.intent(this).skin(skin).start();
            return;
        }
        interstitialAd = AdmobController.loadSplash(this, new AdmobEventListener() {
            @Override
            public void adStartLoad() {
            }

            @Override
            public void adLoaded() {
                // The ad is shown as soon as it has loaded, through the field set by the
                // assignment above.
                interstitialAd.show();
            }

            @Override
            public void adClosed() {
                // Counting and opening happen only when the ad is closed, so one reward is spent
                // per shown interstitial.
                app.rewardCounterPlus();
                SkinActivity_.intent(MainActivity.this).skin(skin).start();
            }

            @Override
            public void adClicked() {
            }
        }, isPersonalized());
    }
}
