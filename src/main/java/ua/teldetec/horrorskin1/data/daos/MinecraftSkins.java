/*
 * Room data access interface for the skins table, with lookup, random sampling and single-row
 * writes; MinecraftSkins_Impl carries each one out.
 */
package ua.teldetec.horrorskin1.data.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ua.teldetec.horrorskin1.data.MinecraftSkin;

@Dao
public interface MinecraftSkins {
    @Query("SELECT * FROM skins")
    List<MinecraftSkin> getAll();

    /**
     * The order is reshuffled on each call. When count exceeds the number of rows, all rows come
     * back.
     */
    @Query("SELECT * FROM skins ORDER BY RANDOM() LIMIT :count")
    List<MinecraftSkin> getRandom(int count);

    /**
     * Returns null when no skin has this id.
     */
    @Query("SELECT * FROM skins WHERE id = :id")
    MinecraftSkin getById(long id);

    /**
     * Returns the row id of the inserted skin.
     */
    @Insert
    long insert(MinecraftSkin skin);

    @Delete
    void delete(MinecraftSkin skin);

    @Update
    void update(MinecraftSkin skin);
}
