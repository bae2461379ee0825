/*
 * Supplies the Room machinery behind AudioRoomDatabase. It builds the open helper that creates,
 * drops and validates the four tables at schema version 6, and sets up change tracking over them.
 * It also empties every table on request and creates one DAO implementation per table on first
 * use. Opening the helper runs createAllTables for a new file, or applies the registered
 * migrations and checks each table against onValidateSchema. Lifecycle events are forwarded to the
 * callbacks added in getInstance.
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

import app.database.AudioAlbumDao;
import app.database.AudioAlbumDaoImpl;
import app.database.ConvertAudioDao;
import app.database.ConvertAudioDaoImpl;
import app.database.PlayListDao;
import app.database.PlayListDaoImpl;
import app.database.PlayListMediaDao;
import app.database.PlayListMediaDaoImpl;

public final class AudioRoomDatabase_Impl extends AudioRoomDatabase {
  /**
   * Volatile, so the unlocked first read in the getter sees a fully built DAO that another thread
   * published; the same holds for the three fields below.
   */
  public volatile PlayListDao playListDao;

  public volatile AudioAlbumDao audioAlbumDao;

  public volatile PlayListMediaDao playListMediaDao;

  public volatile ConvertAudioDao convertAudioDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 here must equal the @Database version. The two hash strings passed at the end are
    // compared with the identity stored in room_master_table to catch a schema that changed
    // without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Fresh-install schema; onValidateSchema expects exactly these columns, so a change here
        // must be mirrored there and reached by a migration for existing files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `setup_time` INTEGER NOT NULL, `last_play_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_playList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `playlist_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `playlistFlag` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `record_time` INTEGER NOT NULL, `_data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AudioAlbum` (`id` INTEGER, `imgPath` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `convert_audio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` INTEGER, `data` TEXT, `convert_time` INTEGER NOT NULL)");
        // Stores the schema identity in a single fixed row so later opens can compare it with the
        // expected value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a004020be2a18ff6d8652e79c14b7e5')");
      }

      // Runs for a destructive migration: removes all four tables, then tells each registered
      // callback that its data was discarded.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `media_playList`");
        _db.execSQL("DROP TABLE IF EXISTS `AudioAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `convert_audio`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file; the onCreate override added in getInstance is
      // reached through this loop.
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
        // mDatabase is assigned and the invalidation tracker initialized before user callbacks
        // run, so a callback's onOpen can already work through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's full-text sync triggers before any migration SQL runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds on
      // disk, returning at the first mismatch with a message showing both. Each Column is given a
      // name, SQL type, not-null flag and primary-key position, where 0 means not part of the key.
      // With no foreign keys or indices, those sets stay empty.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(4);
        // For example, id is not null at key position 1, while name below is nullable and outside
        // the key.
        _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("setup_time", new TableInfo.Column("setup_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
        final TableInfo _existingPlaylist = TableInfo.read(_db, "playlist");
        if (! _infoPlaylist.equals(_existingPlaylist)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist(com.transsion.dbdata.database.PlayList).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaPlayList = new HashMap<String, TableInfo.Column>(8);
        _columnsMediaPlayList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("playlistFlag", new TableInfo.Column("playlistFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaPlayList.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaPlayList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaPlayList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaPlayList = new TableInfo("media_playList", _columnsMediaPlayList, _foreignKeysMediaPlayList, _indicesMediaPlayList);
        final TableInfo _existingMediaPlayList = TableInfo.read(_db, "media_playList");
        if (! _infoMediaPlayList.equals(_existingMediaPlayList)) {
          return new RoomOpenHelper.ValidationResult(false, "media_playList(com.transsion.dbdata.database.PlayListMedia).\n"
                  + " Expected:\n" + _infoMediaPlayList + "\n"
                  + " Found:\n" + _existingMediaPlayList);
        }
        final HashMap<String, TableInfo.Column> _columnsAudioAlbum = new HashMap<String, TableInfo.Column>(2);
        // Unlike the other tables, AudioAlbum's id is nullable, in line with the Integer field and
        // the plain INTEGER column the migrations create.
        _columnsAudioAlbum.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioAlbum.put("imgPath", new TableInfo.Column("imgPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioAlbum = new TableInfo("AudioAlbum", _columnsAudioAlbum, _foreignKeysAudioAlbum, _indicesAudioAlbum);
        final TableInfo _existingAudioAlbum = TableInfo.read(_db, "AudioAlbum");
        if (! _infoAudioAlbum.equals(_existingAudioAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "AudioAlbum(com.transsion.dbdata.database.AudioAlbum).\n"
                  + " Expected:\n" + _infoAudioAlbum + "\n"
                  + " Found:\n" + _existingAudioAlbum);
        }
        // Expects id and convert_time, which only a freshly created file or one passed through the
        // 5-to-6 migration contains.
        final HashMap<String, TableInfo.Column> _columnsConvertAudio = new HashMap<String, TableInfo.Column>(4);
        _columnsConvertAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertAudio.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertAudio.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConvertAudio.put("convert_time", new TableInfo.Column("convert_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConvertAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConvertAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConvertAudio = new TableInfo("convert_audio", _columnsConvertAudio, _foreignKeysConvertAudio, _indicesConvertAudio);
        final TableInfo _existingConvertAudio = TableInfo.read(_db, "convert_audio");
        if (! _infoConvertAudio.equals(_existingConvertAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "convert_audio(com.transsion.dbdata.database.ConvertAudio).\n"
                  + " Expected:\n" + _infoConvertAudio + "\n"
                  + " Found:\n" + _existingConvertAudio);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a004020be2a18ff6d8652e79c14b7e5", "aedabc0d859de009e7632e915044b12e");
    // The configured factory builds the helper from the database name and the RoomOpenHelper
    // callback, so opening it triggers the create, migrate and validate steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are told about writes to these four tables; no shadow tables or views are
    // involved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlist","media_playList","AudioAlbum","convert_audio");
  }

  @Override
  public void clearAllTables() {
    // Rejected on the main thread, since the deletes and VACUUM touch every row on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so the tables are emptied together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `playlist`");
      _db.execSQL("DELETE FROM `media_playList`");
      _db.execSQL("DELETE FROM `AudioAlbum`");
      _db.execSQL("DELETE FROM `convert_audio`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even after a failure. The checkpoint then folds the write-ahead log
      // into the main file, and VACUUM runs only when no outer transaction is open, because SQLite
      // refuses it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PlayListDao playListDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // under the lock keeps two threads from each building one; the three getters below follow the
    // same scheme.
    if (playListDao != null) {
      return playListDao;
    } else {
      synchronized(this) {
        if(playListDao == null) {
          playListDao = new PlayListDaoImpl(this);
        }
        return playListDao;
      }
    }
  }

  @Override
  public AudioAlbumDao audioAlbumDao() {
    if (audioAlbumDao != null) {
      return audioAlbumDao;
    } else {
      synchronized(this) {
        if(audioAlbumDao == null) {
          audioAlbumDao = new AudioAlbumDaoImpl(this);
        }
        return audioAlbumDao;
      }
    }
  }

  @Override
  public PlayListMediaDao playListMediaDao() {
    if (playListMediaDao != null) {
      return playListMediaDao;
    } else {
      synchronized(this) {
        if(playListMediaDao == null) {
          playListMediaDao = new PlayListMediaDaoImpl(this);
        }
        return playListMediaDao;
      }
    }
  }

  @Override
  public ConvertAudioDao convertAudioDao() {
    if (convertAudioDao != null) {
      return convertAudioDao;
    } else {
      synchronized(this) {
        if(convertAudioDao == null) {
          convertAudioDao = new ConvertAudioDaoImpl(this);
        }
        return convertAudioDao;
      }
    }
  }
}
