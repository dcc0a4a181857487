/*
 * Room implementation of MinecraftFavorites over the favorites table. The constructor prepares one
 * insert, one delete and one update adapter, each pairing an SQL statement with a bind method that
 * copies Favorite fields into its placeholders. insert, delete and update run those adapters
 * inside a transaction. The two queries acquire a pooled RoomSQLiteQuery and read cursor rows into
 * new Favorite objects, closing the cursor and releasing the statement in finally.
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

import ua.teldetec.horrorskin1.data.Favorite;

@SuppressWarnings("unchecked")
public final class MinecraftFavorites_Impl implements MinecraftFavorites {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFavorite;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavorite;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFavorite;

  public MinecraftFavorites_Impl(RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // a new Favorite() with id 0 gets a new id, while id 7 is inserted as 7 and the insert
        // aborts if row 7 already exists.
        return "INSERT OR ABORT INTO `favorites`(`id`,`skin_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.skin_id);
      }
    };
    __deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        // Only id is bound because delete matches by primary key; skin_id on the passed object is
        // not used.
        stmt.bindLong(1, value.id);
      }
    };
    __updateAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice: once as the new value (position 1) and once in WHERE (position 3).
        // The row therefore keeps its id and only skin_id changes, and when no row has that id
        // nothing is updated.
        return "UPDATE OR ABORT `favorites` SET `id` = ?,`skin_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.skin_id);
        stmt.bindLong(3, value.id);
      }
    };
  }

  @Override
  public long insert(Favorite favorite) {
    long _result;
    // The write commits only if setTransactionSuccessful ran before endTransaction. An exception
    // skips that call, so endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, or the explicit id when one was given.
      _result = __insertionAdapterOfFavorite.insertAndReturnId(favorite);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Favorite favorite) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavorite.handle(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Favorite favorite) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFavorite.handle(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Favorite> getAll() {
    final String _sql = "SELECT * FROM favorites";
    // Acquired statements come from a pool, which is why release is called in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "skin_id");
      // The list is pre-sized to the row count, and an empty table yields an empty list, not null.
      final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favorite _item;
        _item = new Favorite();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.skin_id = _cursor.getLong(_cursorIndexOfSkinId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Favorite getBySkinId(long id) {
    final String _sql = "SELECT * FROM favorites WHERE skin_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSkinId = CursorUtil.getColumnIndexOrThrow(_cursor, "skin_id");
      final Favorite _result;
      // Only the first matching row is read; when no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Favorite();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.skin_id = _cursor.getLong(_cursorIndexOfSkinId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
