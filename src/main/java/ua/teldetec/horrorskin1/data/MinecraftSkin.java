/*
 * Room entity for one row of the skins table. Room fills the public fields directly, and the
 * getters read them.
 */
package ua.teldetec.horrorskin1.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "skins")
public class MinecraftSkin implements Serializable {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public long reward;
    public String name;
    public String description;
    public String preview;
    public String skin;

    public long getId() {
        return id;
    }
    /**
     * reward is stored as a number, and only exactly 1 counts as true. For example, 0 or 2 both
     * read as false.
     */
    public boolean getReward() {
        return reward == 1;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public String getPreview() {
        return preview;
    }
    public String getSkin() {
        return skin;
    }
}
