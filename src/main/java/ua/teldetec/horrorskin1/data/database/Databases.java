/*
 * Opens the Room database file main.db and fills its skins table from assets/skins.json when that
 * table is empty; the result wraps the database for the rest of the app.
 */
package ua.teldetec.horrorskin1.data.database;

import android.content.Context;

import androidx.room.Room;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.data.daos.MinecraftSkins;

/**
 * Holds the app's one MainDatabase. An empty skins table is filled from assets/skins.json.
 */
public class Databases {
    private final MainDatabase mainDatabase;

    private Databases(MainDatabase mainDatabase) {
        this.mainDatabase = mainDatabase;
    }

    /**
     * Seeding happens only once: a second call finds rows and inserts nothing, as DataTest checks
     * with its six skins.
     */
    public static Databases init(Context context) {
        // SkinActivity reads and toggles favourites on the main thread.
        MainDatabase database = Room.databaseBuilder(context, MainDatabase.class, "main.db")
                .allowMainThreadQueries()
                .build();
        MinecraftSkins skins = database.getSkins();
        if (skins.getAll().isEmpty()) {
            try (InputStream in = context.getAssets().open("skins.json")) {
                byte[] data = new byte[in.available()];
                in.read(data);
                JSONArray rows = new JSONArray(new String(data, StandardCharsets.UTF_8));
                for (int i = 0; i < rows.length(); i++) {
                    // Each JSON object needs all five keys; getString and getLong throw
                    // JSONException on a missing one, which ends the seed.
                    JSONObject row = rows.getJSONObject(i);
                    MinecraftSkin skin = new MinecraftSkin();
                    skin.name = row.getString("name");
                    skin.description = row.getString("description");
                    skin.preview = row.getString("preview");
                    skin.skin = row.getString("skin");
                    skin.reward = row.getLong("reward");
                    skins.insert(skin);
                }
            } catch (IOException | JSONException e) {
                // Any read or parse failure becomes unchecked and stops startup; rows inserted
                // before the failure stay in the table.
                throw new IllegalStateException("skins.json can't be read", e);
            }
        }
        return new Databases(database);
    }

    public MainDatabase getMainDatabase() {
        return mainDatabase;
    }
}
