/*
 * Carries out WebPreviewRecordDao's SQL on the WebPreviewRecord table. An insertion adapter, an
 * update adapter and two shared statements are built in the constructor. bindRecord fills the five
 * column parameters for both insert and update. readRecords turns a cursor into the list that
 * getAll and getAllLive both return. Each write runs in its own transaction and returns the new id
 * or the number of affected rows.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.transsion.sniffer_load.data.WebPreviewRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO code for WebPreviewRecordDao, in the form room-compiler 2.3 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WebPreviewRecordDao_Impl implements WebPreviewRecordDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<WebPreviewRecord> __insertionAdapterOfWebPreviewRecord;

  public final EntityDeletionOrUpdateAdapter<WebPreviewRecord> __updateAdapterOfWebPreviewRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WebPreviewRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebPreviewRecord = new EntityInsertionAdapter<WebPreviewRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets a record with id 0 get its id from the database. A non-zero id is used
        // as given, and a clash aborts with an exception.
        return "INSERT OR ABORT INTO `WebPreviewRecord` (`id`,`webUrl`,`title`,`icon`,`previewBitmap`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebPreviewRecord value) {
        bindRecord(stmt, value);
      }
    };
    this.__updateAdapterOfWebPreviewRecord = new EntityDeletionOrUpdateAdapter<WebPreviewRecord>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 5 come from bindRecord in the same column order as the insert. Position 6
        // is the id that picks the row to change.
        return "UPDATE OR ABORT `WebPreviewRecord` SET `id` = ?,`webUrl` = ?,`title` = ?,`icon` = ?,`previewBitmap` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebPreviewRecord value) {
        bindRecord(stmt, value);
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WebPreviewRecord WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WebPreviewRecord";
        return _query;
      }
    };
  }

  // webUrl and title are bound as strings, icon and previewBitmap as blobs. Each is bound as NULL
  // when its field is null.
  public static void bindRecord(SupportSQLiteStatement stmt, WebPreviewRecord value) {
    stmt.bindLong(1, value.id);
    if (value.webUrl == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.webUrl);
    }
    if (value.title == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.title);
    }
    if (value.icon == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindBlob(4, value.icon);
    }
    if (value.previewBitmap == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindBlob(5, value.previewBitmap);
    }
  }

  @Override
  public long insert(final WebPreviewRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWebPreviewRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final WebPreviewRecord record) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfWebPreviewRecord.handle(record);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the update once per record and adds up the matched rows, all in one
  // transaction. If one update throws, none of the list is kept. For three records where one id is
  // no longer stored, the result is 2.
  @Override
  public int updateAll(final List<WebPreviewRecord> records) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfWebPreviewRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Clears every record and returns how many were removed.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs the query on the calling thread and returns a snapshot list. The statement is released as
  // soon as the cursor is closed.
  @Override
  public List<WebPreviewRecord> getAll() {
    final String _sql = "SELECT * FROM WebPreviewRecord ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readRecords(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same query as getAll, but the list is rebuilt whenever the WebPreviewRecord table
  // changes. The statement is kept until the Callable is finalized.
  @Override
  public LiveData<List<WebPreviewRecord>> getAllLive() {
    final String _sql = "SELECT * FROM WebPreviewRecord ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"WebPreviewRecord"}, false, new Callable<List<WebPreviewRecord>>() {
      @Override
      public List<WebPreviewRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readRecords(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads from the cursor's current position to the end with moveToNext, so it expects a fresh
  // cursor. An empty result gives an empty list. Each record is built with the no-argument
  // constructor and its five fields assigned directly.
  public static List<WebPreviewRecord> readRecords(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
    final int _cursorIndexOfPreviewBitmap = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBitmap");
    final List<WebPreviewRecord> _result = new ArrayList<WebPreviewRecord>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final WebPreviewRecord _item = new WebPreviewRecord();
      _item.id = _cursor.getLong(_cursorIndexOfId);
      _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
      _item.title = _cursor.getString(_cursorIndexOfTitle);
      _item.icon = _cursor.getBlob(_cursorIndexOfIcon);
      _item.previewBitmap = _cursor.getBlob(_cursorIndexOfPreviewBitmap);
      _result.add(_item);
    }
    return _result;
  }
}
