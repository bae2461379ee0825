/*
 * Implements the database: the open helper that creates, migrates and checks the four tables, the
 * invalidation tracker that watches them, table clearing, and the DAO accessors. Room calls
 * createOpenHelper while it builds the database. Its delegate creates every table on a fresh file
 * and drops them on destructive migration. On each open it records the connection and starts
 * change tracking before it notifies the registered callbacks. After migrations, onValidateSchema
 * compares each live table with the expected columns and reports the first mismatch. The two
 * strings passed to RoomOpenHelper are identity hashes checked against room_master_table, and
 * createAllTables writes the first of them there.
 */
package com.transsion.dbdata.database;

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

import app.database.PlayListDao2;
import app.database.PlayListDaoImpl2;
import app.database.PlayListMediaDao2;
import app.database.PlaylistMediaDao;
import app.database.SubtitleRecordDao;
import app.database.SubtitleRecordDaoImpl;
import app.database.VideoStateDao;
import app.database.VideoStateDao2;

/**
 * Field names follow the abstract accessors they back. Each field is set once, lazily, by its
 * accessor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoRoomDatabase_Impl extends VideoRoomDatabase {
  // Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
  // constructed DAO.
  public volatile SubtitleRecordDao subtitleRecordDao;

  public volatile PlayListDao2 videoPlayListDao;

  public volatile PlayListMediaDao2 videoPlayListMediaDao;

  public volatile VideoStateDao videoRecordDao;

  // The Delegate version must equal the @Database version; RoomOpenHelper uses it to pick create,
  // migrate or validate when the file is opened.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column definitions here must match what onValidateSchema expects; for example,
        // subtitle_index is NOT NULL with default -1 in both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoStates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_data` TEXT, `position` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0, `isPlayCompleted` INTEGER NOT NULL DEFAULT 0, `isVirtualFolder` INTEGER NOT NULL DEFAULT 0, `virtualFolder_path` TEXT, `virtualFolder_matchName` TEXT, `bucket_id` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER NOT NULL DEFAULT 0, `date_modified` INTEGER NOT NULL DEFAULT 0, `record_date_modified` INTEGER NOT NULL DEFAULT 0, `subtitle_index` INTEGER NOT NULL DEFAULT -1)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubtitleRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` INTEGER NOT NULL DEFAULT 0, `subtitle_path` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `setup_time` INTEGER NOT NULL, `last_play_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_media_playList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `playlist_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `playlistFlag` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `record_time` INTEGER NOT NULL, `_data` TEXT)");
        // The single row with id 42 stores the identity hash; on later opens RoomOpenHelper reads
        // it and compares it with the hash passed to its constructor, and a mismatch stops the
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e9e53516045259d47ad0fb8232c7aff')");
      }

      // Used for a destructive migration: the tables are dropped, each callback gets
      // onDestructiveMigration, and then RoomOpenHelper recreates the tables with createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `VideoStates`");
        _db.execSQL("DROP TABLE IF EXISTS `SubtitleRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `video_playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `video_media_playList`");
        // mCallbacks holds the callbacks added on the builder; the null check covers a builder
        // that added none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards the creation event to each builder callback after createAllTables has run on a
      // new file, so getInstance's callback sees the full schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be set before change tracking starts and before callbacks run, so any query
      // they make goes through this connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before migrations run; the four tables here are
        // plain tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table and compares it with the live table, in the
      // order VideoStates, SubtitleRecord, video_playlist, video_media_playList, and returns at
      // the first difference. A false result makes RoomOpenHelper fail the open with the message,
      // which names the table and entity class and shows the expected and found descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsVideoStates = new HashMap<String, TableInfo.Column>(13);
        // The arguments are the column name, type, NOT NULL flag, position in the primary key (1
        // for id, 0 for every other column), default value as SQL text, and where the definition
        // came from. For example, subtitle_index is expected as INTEGER, NOT NULL, default "-1".
        _columnsVideoStates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("isPlayCompleted", new TableInfo.Column("isPlayCompleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("isVirtualFolder", new TableInfo.Column("isVirtualFolder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("virtualFolder_path", new TableInfo.Column("virtualFolder_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("virtualFolder_matchName", new TableInfo.Column("virtualFolder_matchName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("record_date_modified", new TableInfo.Column("record_date_modified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoStates.put("subtitle_index", new TableInfo.Column("subtitle_index", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoStates = new TableInfo("VideoStates", _columnsVideoStates, _foreignKeysVideoStates, _indicesVideoStates);
        // Reads the table as SQLite reports it, so a migration that leaves out a column, or
        // changes a default or a NOT NULL flag, makes the equals check below fail.
        final TableInfo _existingVideoStates = TableInfo.read(_db, "VideoStates");
        if (! _infoVideoStates.equals(_existingVideoStates)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoStates(com.transsion.dbdata.database.VideoRecord).\n"
                  + " Expected:\n" + _infoVideoStates + "\n"
                  + " Found:\n" + _existingVideoStates);
        }
        final HashMap<String, TableInfo.Column> _columnsSubtitleRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsSubtitleRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitleRecord.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitleRecord.put("subtitle_path", new TableInfo.Column("subtitle_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubtitleRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubtitleRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubtitleRecord = new TableInfo("SubtitleRecord", _columnsSubtitleRecord, _foreignKeysSubtitleRecord, _indicesSubtitleRecord);
        final TableInfo _existingSubtitleRecord = TableInfo.read(_db, "SubtitleRecord");
        if (! _infoSubtitleRecord.equals(_existingSubtitleRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "SubtitleRecord(com.transsion.dbdata.beans.media.SubtitleRecord).\n"
                  + " Expected:\n" + _infoSubtitleRecord + "\n"
                  + " Found:\n" + _existingSubtitleRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoPlaylist = new HashMap<String, TableInfo.Column>(4);
        _columnsVideoPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylist.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylist.put("setup_time", new TableInfo.Column("setup_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylist.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoPlaylist = new TableInfo("video_playlist", _columnsVideoPlaylist, _foreignKeysVideoPlaylist, _indicesVideoPlaylist);
        final TableInfo _existingVideoPlaylist = TableInfo.read(_db, "video_playlist");
        if (! _infoVideoPlaylist.equals(_existingVideoPlaylist)) {
          return new RoomOpenHelper.ValidationResult(false, "video_playlist(com.transsion.dbdata.database.VideoPlayList).\n"
                  + " Expected:\n" + _infoVideoPlaylist + "\n"
                  + " Found:\n" + _existingVideoPlaylist);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoMediaPlayList = new HashMap<String, TableInfo.Column>(8);
        _columnsVideoMediaPlayList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("playlistFlag", new TableInfo.Column("playlistFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoMediaPlayList.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoMediaPlayList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoMediaPlayList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoMediaList = new TableInfo("video_media_playList", _columnsVideoMediaPlayList, _foreignKeysVideoMediaPlayList, _indicesVideoMediaPlayList);
        final TableInfo _existingVideoMediaList = TableInfo.read(_db, "video_media_playList");
        if (! _infoVideoMediaList.equals(_existingVideoMediaList)) {
          return new RoomOpenHelper.ValidationResult(false, "video_media_playList(com.transsion.dbdata.database.VideoPlayListMedia).\n"
                  + " Expected:\n" + _infoVideoMediaList + "\n"
                  + " Found:\n" + _existingVideoMediaList);
        }
        // Reached only when all four tables match, which lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4e9e53516045259d47ad0fb8232c7aff", "5afb40850ab9ba261873c4ae0019918a");
    // The helper opens the file named on the builder and routes create, upgrade, downgrade and
    // open events to the RoomOpenHelper above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the four tables so that writes to any of them notify observers; no shadow tables or
  // views are involved.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VideoStates","SubtitleRecord","video_playlist","video_media_playList");
  }

  // Deletes every row but keeps the schema. Room's assertNotMainThread throws when called on the
  // main thread unless the builder allowed it. The four deletes share one transaction, so a
  // failure part way rolls all of them back.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VideoStates`");
      _db.execSQL("DELETE FROM `SubtitleRecord`");
      _db.execSQL("DELETE FROM `video_playlist`");
      _db.execSQL("DELETE FROM `video_media_playList`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure: it ends the transaction, then forces a full WAL checkpoint, and
      // runs VACUUM only when no transaction is still open, because SQLite refuses VACUUM inside
      // one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read avoids the lock once the DAO exists, and the second
  // check inside the lock makes sure only one is built. If threads A and B both see null, A builds
  // the DAO and B, entering the lock after it, returns A's instance.
  @Override
  public SubtitleRecordDao subtitleRecordDao() {
    if (subtitleRecordDao != null) {
      return subtitleRecordDao;
    } else {
      synchronized(this) {
        if(subtitleRecordDao == null) {
          subtitleRecordDao = new SubtitleRecordDaoImpl(this);
        }
        return subtitleRecordDao;
      }
    }
  }

  // Same pattern as subtitleRecordDao; the object built here is a PlayListDaoImpl2.
  @Override
  public PlayListDao2 videoPlayListDao() {
    if (videoPlayListDao != null) {
      return videoPlayListDao;
    } else {
      synchronized(this) {
        if(videoPlayListDao == null) {
          videoPlayListDao = new PlayListDaoImpl2(this);
        }
        return videoPlayListDao;
      }
    }
  }

  // Same pattern; the object built here is a PlaylistMediaDao, which backs the PlayListMediaDao2
  // type.
  @Override
  public PlayListMediaDao2 videoPlayListMediaDao() {
    if (videoPlayListMediaDao != null) {
      return videoPlayListMediaDao;
    } else {
      synchronized(this) {
        if(videoPlayListMediaDao == null) {
          videoPlayListMediaDao = new PlaylistMediaDao(this);
        }
        return videoPlayListMediaDao;
      }
    }
  }

  // Same pattern; the object built here is a VideoStateDao2, returned as a VideoStateDao.
  @Override
  public VideoStateDao videoRecordDao() {
    if (videoRecordDao != null) {
      return videoRecordDao;
    } else {
      synchronized(this) {
        if(videoRecordDao == null) {
          videoRecordDao = new VideoStateDao2(this);
        }
        return videoRecordDao;
      }
    }
  }
}
