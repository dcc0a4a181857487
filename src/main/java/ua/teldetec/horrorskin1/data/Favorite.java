/*
 * Room entity for one favorite, a row that points to a skins row through skin_id. Deleting that
 * skin deletes its favorites by cascade.
 */
package ua.teldetec.horrorskin1.data;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "favorites",
        foreignKeys = @ForeignKey(entity = MinecraftSkin.class,
                parentColumns = "id",
                childColumns = "skin_id",
                onDelete = ForeignKey.CASCADE)
        )
public class Favorite {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long skin_id;
}
