/*
 * Room data access interface for the favorites table; MinecraftFavorites_Impl carries out each
 * query and write.
 */
package ua.teldetec.horrorskin1.data.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import ua.teldetec.horrorskin1.data.Favorite;

@Dao
public interface MinecraftFavorites {
    @Query("SELECT * FROM favorites")
    List<Favorite> getAll();

    /**
     * Returns null when no favorite points to the skin. If several do, only the first row read is
     * returned.
     */
    @Query("SELECT * FROM favorites WHERE skin_id = :id")
    Favorite getBySkinId(long id);

    /**
     * Returns the row id of the inserted favorite.
     */
    @Insert
    long insert(Favorite favorite);

    @Delete
    void delete(Favorite favorite);

    @Update
    void update(Favorite favorite);
}
