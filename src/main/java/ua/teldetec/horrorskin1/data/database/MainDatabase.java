/*
 * Declares the Room database over the skins and favorites tables at schema version 1; its two
 * abstract getters give the table access objects that MainDatabase_Impl builds.
 */
package ua.teldetec.horrorskin1.data.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ua.teldetec.horrorskin1.data.Favorite;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.data.daos.MinecraftFavorites;
import ua.teldetec.horrorskin1.data.daos.MinecraftSkins;

@Database(entities = {MinecraftSkin.class, Favorite.class}, version = 1)
public abstract class MainDatabase extends RoomDatabase {
    public abstract MinecraftSkins getSkins();

    public abstract MinecraftFavorites getFavorites();
}
