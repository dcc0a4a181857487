/*
 * Room implementation of MinecraftSkins over the skins table. The constructor prepares insert,
 * delete and update adapters whose bind methods copy MinecraftSkin fields into numbered
 * placeholders. The write methods run those adapters inside a transaction. The three queries bind
 * their arguments into a pooled RoomSQLiteQuery, map each cursor row field by field into a new
 * MinecraftSkin, and close the cursor and release the statement in finally. The placeholder order
 * in each SQL string has to match the bind positions; moving a column in one without the other
 * would store values in the wrong columns.
 */
package ua.teldetec.horrorskin1.data.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ua.teldetec.horrorskin1.data.MinecraftSkin;

@SuppressWarnings("unchecked")
public final class MinecraftSkins_Impl implements MinecraftSkins {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMinecraftSkin;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMinecraftSkin;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMinecraftSkin;

  public MinecraftSkins_Impl(RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfMinecraftSkin = new EntityInsertionAdapter<MinecraftSkin>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id. An explicit
        // nonzero id is kept, and the insert aborts if that id already exists.
        return "INSERT OR ABORT INTO `skins`(`id`,`reward`,`name`,`description`,`preview`,`skin`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MinecraftSkin value) {
        stmt.bindLong(1, value.id);
        // reward is written as a plain number, so any value is stored, even though getReward
        // treats only 1 as true.
        stmt.bindLong(2, value.reward);
        // Null strings are bound with bindNull rather than passed to bindString, so the column
        // stores SQL NULL. The same pattern repeats for description, preview and skin.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.preview == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.preview);
        }
        if (value.skin == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.skin);
        }
      }
    };
    __deletionAdapterOfMinecraftSkin = new EntityDeletionOrUpdateAdapter<MinecraftSkin>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `skins` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MinecraftSkin value) {
        // Delete matches only on id; the other fields of the passed skin are ignored.
        stmt.bindLong(1, value.id);
      }
    };
    __updateAdapterOfMinecraftSkin = new EntityDeletionOrUpdateAdapter<MinecraftSkin>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes all six columns, so every field of the passed object replaces the
        // stored value, including nulls.
        return "UPDATE OR ABORT `skins` SET `id` = ?,`reward` = ?,`name` = ?,`description` = ?,`preview` = ?,`skin` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MinecraftSkin value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.reward);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.preview == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.preview);
        }
        if (value.skin == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.skin);
        }
        // id is bound a second time for the WHERE clause, so the row keeps its id. When no row has
        // that id, nothing changes.
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public long insert(MinecraftSkin skin) {
    long _result;
    // The write commits only if setTransactionSuccessful runs before endTransaction. If the
    // adapter throws, finally ends the transaction without it and the write is rolled back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, or the explicit id when one was given.
      _result = __insertionAdapterOfMinecraftSkin.insertAndReturnId(skin);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MinecraftSkin skin) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMinecraftSkin.handle(skin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MinecraftSkin skin) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMinecraftSkin.handle(skin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MinecraftSkin> getAll() {
    final String _sql = "SELECT * FROM skins";
    // The statement is taken from a pool, so it is released in finally together with closing the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // All six column positions are looked up by name once, before any row is read, and a missing
      // column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(_cursor, "reward");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
      // The list is pre-sized to the row count, and an empty table yields an empty list, not null.
      final List<MinecraftSkin> _result = new ArrayList<MinecraftSkin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MinecraftSkin _item;
        _item = new MinecraftSkin();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.reward = _cursor.getLong(_cursorIndexOfReward);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.preview = _cursor.getString(_cursorIndexOfPreview);
        _item.skin = _cursor.getString(_cursorIndexOfSkin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MinecraftSkin getById(long id) {
    final String _sql = "SELECT * FROM skins WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(_cursor, "reward");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
      final MinecraftSkin _result;
      // Only the first row is read; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new MinecraftSkin();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.reward = _cursor.getLong(_cursorIndexOfReward);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.preview = _cursor.getString(_cursorIndexOfPreview);
        _result.skin = _cursor.getString(_cursorIndexOfSkin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MinecraftSkin> getRandom(int count) {
    // count is bound as the LIMIT value. With 10 rows, count 3 gives 3 shuffled rows, count 20
    // gives all 10, and count 0 gives an empty list. SQLite reads a negative LIMIT as no upper
    // bound, so -1 also returns all 10.
    final String _sql = "SELECT * FROM skins ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(_cursor, "reward");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
      // The list is sized to the rows actually returned, which may be fewer than count.
      final List<MinecraftSkin> _result = new ArrayList<MinecraftSkin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MinecraftSkin _item;
        _item = new MinecraftSkin();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.reward = _cursor.getLong(_cursorIndexOfReward);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.preview = _cursor.getString(_cursorIndexOfPreview);
        _item.skin = _cursor.getString(_cursorIndexOfSkin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
