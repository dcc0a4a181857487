/*
 * Tests the seeded skin data, favourite storage, cascade deletion, reward updates and the daily
 * reward counter through the table access objects of the running app's database.
 */
package ua.teldetec.horrorskin1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import ua.teldetec.horrorskin1.data.Favorite;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.data.daos.MinecraftFavorites;
import ua.teldetec.horrorskin1.data.daos.MinecraftSkins;
import ua.teldetec.horrorskin1.data.database.Databases;

public class DataTest extends AppTest {
    /**
     * Taken from the app as each test instance is created, before any test method runs.
     */
    private final MinecraftSkins skins = app().getMainDatabase().getSkins();
    private final MinecraftFavorites favorites = app().getMainDatabase().getFavorites();

    @Test
    public void seedsSixSkinsOnceWithTwoRewards() {
        // A second seed call on the filled database must leave exactly the six skins, two of them
        // rewards.
        Databases.init(app());
        List<MinecraftSkin> all = skins.getAll();
        assertEquals(6, all.size());
        assertEquals(2, all.stream().filter(MinecraftSkin::getReward).count());
        for (MinecraftSkin skin : all) {
            assertTrue(skin.name, skin.getPreview().endsWith(".png") && skin.getSkin().endsWith(".png"));
        }
    }

    @Test
    public void randomGivesDistinctSkins() {
        HashSet<Long> ids = new HashSet<>();
        // Four skins from getRandom must carry four different ids.
        for (MinecraftSkin skin : skins.getRandom(4)) {
            ids.add(skin.id);
        }
        assertEquals(4, ids.size());
    }

    @Test
    public void favouriteIsStoredFoundAndDeleted() {
        MinecraftSkin skin = skins.getAll().get(2);
        assertNull(favorites.getBySkinId(skin.id));
        Favorite favorite = new Favorite();
        favorite.skin_id = skin.id;
        // insert returns the new row id, which getBySkinId must then give back.
        favorite.id = favorites.insert(favorite);
        assertEquals(favorite.id, favorites.getBySkinId(skin.id).id);
        favorites.delete(favorite);
        assertNull(favorites.getBySkinId(skin.id));
    }

    @Test
    public void deletingASkinDeletesItsFavourites() {
        MinecraftSkin skin = skins.getAll().get(0);
        Favorite favorite = new Favorite();
        favorite.skin_id = skin.id;
        favorites.insert(favorite);
        // Deleting the skin removes its favourite through ON DELETE CASCADE, leaving the
        // favourites table empty.
        skins.delete(skin);
        assertNull(skins.getById(skin.id));
        assertTrue(favorites.getAll().isEmpty());
    }

    @Test
    public void rewardUpdateIsStored() {
        MinecraftSkin skin = skins.getAll().stream().filter(MinecraftSkin::getReward).findFirst().get();
        // Setting reward to 0 makes getReward false after the round trip, and the other columns
        // survive the update.
        skin.reward = 0;
        skins.update(skin);
        assertFalse(skins.getById(skin.id).getReward());
        assertEquals(skin.name, skins.getById(skin.id).name);
    }

    @Test
    public void atMostThreeRewardsADay() {
        MyApp app = app();
        app.initCounter();
        for (int i = 0; i < 3; i++) {
            // Each of the first three checks passes, then the counter goes up by one.
            assertTrue(app.rewardCanShow());
            app.rewardCounterPlus();
        }
        assertFalse(app.rewardCanShow());
        // Past the limit the stored count stays at 3 under the getDate() key.
        app.rewardCounterPlus();
        assertEquals(3, app.getSharedPreferences("rewardtools", Context.MODE_PRIVATE).getInt(app.getDate(), 0));
    }

    @Test
    public void anotherDayStartsAtZero() {
        MyApp app = app();
        // A count stored under another day's key does not carry over: today's count starts at 0
        // and one plus makes it 1.
        app.getSharedPreferences("rewardtools", Context.MODE_PRIVATE).edit().putInt("01-Jan-2000", 3).commit();
        app.initCounter();
        assertTrue(app.rewardCanShow());
        app.rewardCounterPlus();
        assertEquals(1, app.getSharedPreferences("rewardtools", Context.MODE_PRIVATE).getInt(app.getDate(), 0));
    }
}
