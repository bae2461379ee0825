/*
 * Builds the SQLite open helper for the bookmark database at schema version 2, with hooks that
 * create, drop and validate the Bookmark, ReviewHistory and WebPreviewRecord tables and pass
 * lifecycle events on to registered callbacks. RoomOpenHelper drives these hooks: it creates
 * tables in a new file, runs migrations and then validation on an older one, and calls onOpen
 * last, which stores the database and starts change tracking for the three tables. The DAO getters
 * build one DAO per database object on first use and share it after that.
 */
package com.transsion.sniffer_load.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.BookmarkDao;
import dao.BookmarkDao_Impl;
import dao.ReviewHistoryDao;
import dao.ReviewHistoryDao_Impl;
import dao.WebPreviewRecordDao;
import dao.WebPreviewRecordDao_Impl;

/**
 * Room database code for BookmarkDatabase (version 2), written in the form room-compiler 2.3
 * generates: creates and validates the three tables and builds the DAOs lazily.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDatabase_Impl extends BookmarkDatabase {
  // Volatile so the double-checked lazy getters below hand a fully built DAO to other threads.
  public volatile BookmarkDao bookmarkDao;

  public volatile ReviewHistoryDao reviewHistoryDao;

  public volatile WebPreviewRecordDao webPreviewRecordDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version; a database file at a lower version goes
    // through migrations and then onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These table definitions must match the column maps in onValidateSchema; changing one
        // without the other makes validation fail after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bitmap` BLOB, `uri` TEXT, `name` TEXT NOT NULL, `imageResId` INTEGER NOT NULL, `imageUri` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReviewHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `bitmap` BLOB, `imageUri` TEXT, `url` TEXT, `date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebPreviewRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `webUrl` TEXT, `title` TEXT, `icon` BLOB, `previewBitmap` BLOB)");
        // room_master_table holds the schema hash that RoomOpenHelper compares on open to tell
        // whether the file was built for this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so creating the tables again overwrites the stored
        // hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c5a1f0e8d2b47a69e1f6c7d8b9a0e21')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops run on destructive migration: every stored bookmark, history entry and preview is
        // lost, and callbacks hear of it through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `ReviewHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `WebPreviewRecord`");
        // mCallbacks can be null when no callbacks were added, hence the check before each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up change tracking on this connection; without it, InvalidationTracker observers of
        // the three tables would not be notified.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column is (name, type, notNull, primary-key position, default, origin);
        // for example, id is INTEGER, not null and the first key column, while bitmap is BLOB,
        // nullable and outside the key (position 0).
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(6);
        _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("bitmap", new TableInfo.Column("bitmap", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // name is the only required text column of Bookmark, matching NOT NULL in its CREATE
        // statement.
        _columnsBookmark.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("imageResId", new TableInfo.Column("imageResId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read reads the live table's columns, keys and indices from the database for
        // the comparison.
        final TableInfo _existingBookmark = TableInfo.read(_db, "Bookmark");
        // On a mismatch the result carries the expected and found schemas and the open fails;
        // tables are checked in order, and the first mismatch ends the check.
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "Bookmark(com.transsion.sniffer_load.data.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        final HashMap<String, TableInfo.Column> _columnsReviewHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsReviewHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewHistory.put("bitmap", new TableInfo.Column("bitmap", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewHistory.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewHistory.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Apart from id, date is the only required column here, as its CREATE statement has NOT
        // NULL.
        _columnsReviewHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoReviewHistory = new TableInfo("ReviewHistory", _columnsReviewHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingReviewHistory = TableInfo.read(_db, "ReviewHistory");
        if (! _infoReviewHistory.equals(_existingReviewHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "ReviewHistory(com.transsion.sniffer_load.data.ReviewHistory).\n"
                  + " Expected:\n" + _infoReviewHistory + "\n"
                  + " Found:\n" + _existingReviewHistory);
        }
        // MIGRATION_1_2 creates this table with the same columns in another order and without
        // AUTOINCREMENT; neither takes part in the check.
        final HashMap<String, TableInfo.Column> _columnsWebPreviewRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsWebPreviewRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPreviewRecord.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPreviewRecord.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPreviewRecord.put("icon", new TableInfo.Column("icon", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPreviewRecord.put("previewBitmap", new TableInfo.Column("previewBitmap", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets: none of these tables declares either.
        final TableInfo _infoWebPreviewRecord = new TableInfo("WebPreviewRecord", _columnsWebPreviewRecord, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWebPreviewRecord = TableInfo.read(_db, "WebPreviewRecord");
        if (! _infoWebPreviewRecord.equals(_existingWebPreviewRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "WebPreviewRecord(com.transsion.sniffer_load.data.WebPreviewRecord).\n"
                  + " Expected:\n" + _infoWebPreviewRecord + "\n"
                  + " Found:\n" + _existingWebPreviewRecord);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3c5a1f0e8d2b47a69e1f6c7d8b9a0e21", "b84e0d6c2a1f49378c5d6e7f8a9b0c1d");
    // The helper is built from the configuration's name and factory, with the RoomOpenHelper above
    // as its callback, so opening the database runs these hooks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so changes are tracked only on the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Bookmark","ReviewHistory","WebPreviewRecord");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread; a call from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `ReviewHistory`");
      _db.execSQL("DELETE FROM `WebPreviewRecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM shrink the file; VACUUM
      // runs only outside a transaction because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookmarkDao getBookmarkDao() {
    // Double-checked locking on this: the unlocked read serves the common case, and the locked
    // re-check makes sure only one DAO is built.
    if (bookmarkDao != null) {
      return bookmarkDao;
    } else {
      synchronized(this) {
        if(bookmarkDao == null) {
          bookmarkDao = new BookmarkDao_Impl(this);
        }
        return bookmarkDao;
      }
    }
  }

  @Override
  public ReviewHistoryDao getReviewHistoryDao() {
    // Same lazy, locked creation as getBookmarkDao.
    if (reviewHistoryDao != null) {
      return reviewHistoryDao;
    } else {
      synchronized(this) {
        if(reviewHistoryDao == null) {
          reviewHistoryDao = new ReviewHistoryDao_Impl(this);
        }
        return reviewHistoryDao;
      }
    }
  }

  @Override
  public WebPreviewRecordDao getWebPreviewRecordDao() {
    // Same lazy, locked creation as getBookmarkDao.
    if (webPreviewRecordDao != null) {
      return webPreviewRecordDao;
    } else {
      synchronized(this) {
        if(webPreviewRecordDao == null) {
          webPreviewRecordDao = new WebPreviewRecordDao_Impl(this);
        }
        return webPreviewRecordDao;
      }
    }
  }
}
