/*
 * Runs the HistoryDao operations on HistoryEntity rows: an insert that replaces on conflict, two
 * deletes that each empty the table, and a substring search over urlHistory. Writes run inside a
 * transaction on the owning RoomDatabase, and the two delete statements are compiled once and
 * reused through acquire and release.
 */
package com.transsion.sniffer_load.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO code for HistoryDao, in the form room-compiler 2.3 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row with the same id before writing the new one, so inserting id
        // 3 twice leaves one row holding the second urlHistory.
        return "INSERT OR REPLACE INTO `HistoryEntity` (`id`,`urlHistory`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        // Placeholders count from 1: id binds to 1 and urlHistory to 2, and a null urlHistory
        // becomes SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.urlHistory == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.urlHistory);
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HistoryEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HistoryEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertHistory(final HistoryEntity historyEntity) {
    // Room's check against calling this blocking method from a suspending transaction context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntity.insert(historyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistory() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after the
    // transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HistoryEntity> queryHistory(final String text) {
    // The pattern wraps text in %, so text "abc" matches any urlHistory containing abc, and a % or
    // _ inside text acts as a wildcard; rows come back in ascending id order.
    final String _sql = "SELECT * FROM HistoryEntity WHERE urlHistory LIKE '%' || ? || '%' ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null text binds NULL, and LIKE with NULL matches nothing, so the result is empty.
    if (text == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, text);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once; a missing column throws instead of reading the wrong
      // one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrlHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "urlHistory");
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryEntity _item = new HistoryEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.urlHistory = _cursor.getString(_cursorIndexOfUrlHistory);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement goes back to the pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
