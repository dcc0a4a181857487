/*
 * Implements MainDatabase: builds the SQLite open helper that creates, drops and opens the two
 * tables, turns foreign keys on at every open, tracks changes to both tables, and lazily creates
 * one access object per table. clearAllTables empties both tables in one transaction.
 */
package ua.teldetec.horrorskin1.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import ua.teldetec.horrorskin1.data.daos.MinecraftFavorites;
import ua.teldetec.horrorskin1.data.daos.MinecraftFavorites_Impl;
import ua.teldetec.horrorskin1.data.daos.MinecraftSkins;
import ua.teldetec.horrorskin1.data.daos.MinecraftSkins_Impl;

@SuppressWarnings("unchecked")
public final class MainDatabase_Impl extends MainDatabase {
  /**
   * volatile, so the unlocked read in the getters sees a fully built object published under the
   * lock.
   */
  private volatile MinecraftSkins _minecraftSkins;

  private volatile MinecraftFavorites _minecraftFavorites;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the version given in the @Database annotation of
    // MainDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `skins` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reward` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `preview` TEXT, `skin` TEXT)");
        // Deleting a skin deletes its favorite rows, once onOpen has turned foreign keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `skin_id` INTEGER NOT NULL, FOREIGN KEY(`skin_id`) REFERENCES `skins`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `skins`");
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds any callbacks added through the database builder and is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off, so this must run on every open for
        // the cascade in favorites to take effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "6a1c2f0e4b7d9a3e5c8f1b2d4e6a7c90", "b3d5f7091a2c4e6f8a0b1c3d5e7f9021");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: no table has a shadow table and no views exist, so only the two named tables are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "skins","favorites");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so emptying skins before favorites cannot fail on a
      // still-referenced row mid-transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `skins`");
      _db.execSQL("DELETE FROM `favorites`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MinecraftSkins getSkins() {
    // Double-checked locking: the fast path skips the lock once the object exists, and the second
    // check under the lock keeps two threads from building two instances.
    if (_minecraftSkins != null) {
      return _minecraftSkins;
    } else {
      synchronized(this) {
        if(_minecraftSkins == null) {
          _minecraftSkins = new MinecraftSkins_Impl(this);
        }
        return _minecraftSkins;
      }
    }
  }

  @Override
  public MinecraftFavorites getFavorites() {
    // Same pattern as getSkins, sharing the lock on this database object.
    if (_minecraftFavorites != null) {
      return _minecraftFavorites;
    } else {
      synchronized(this) {
        if(_minecraftFavorites == null) {
          _minecraftFavorites = new MinecraftFavorites_Impl(this);
        }
        return _minecraftFavorites;
      }
    }
  }
}
