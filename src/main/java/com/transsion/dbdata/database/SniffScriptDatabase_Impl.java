/*
 * Concrete database behind SniffScriptDatabase. It builds the SQLite open helper whose callbacks
 * create, drop, validate and open the single url_js table, registers that table for change
 * tracking, empties it on request and hands out one shared DAO. Room drives the order of calls:
 * createOpenHelper runs while the database is built, then the delegate runs createAllTables on a
 * new file or onValidateSchema on an existing one. onOpen stores the connection before any DAO
 * query runs. The identity hash written into room_master_table must equal the one passed to
 * RoomOpenHelper for an existing file's schema to be accepted.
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

import app.database.SniffScriptDao;
import app.database.SniffScriptDaoImpl;

public final class SniffScriptDatabase_Impl extends SniffScriptDatabase {
    /**
     * Cached DAO. It is volatile so the unlocked read in getScriptDao sees a fully built instance.
     */
    public volatile SniffScriptDao _scriptDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 2 matches the @Database version. RoomOpenHelper compares it with the
        // file's stored version to choose between creating, migrating or, with destructive
        // fallback, dropping and recreating.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns and primary key declared here must stay identical to the description
                // in onValidateSchema, because existing files are checked against that
                // description.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `url_js` (`script_key` TEXT NOT NULL, `script_version` TEXT, `script_url` TEXT, `sniff_domain` TEXT, `sniff_url` TEXT, `script_content` TEXT, `script_status` INTEGER NOT NULL, `script_updatetime` INTEGER NOT NULL, `js_file_name` TEXT, PRIMARY KEY(`script_key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema identity hash, so later opens can tell whether the file
                // was created with this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1496f40ccd22931f5fcff79e0ac55a65')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `url_js`");
                // Lets each registered callback react after url_js is dropped. The loop is skipped
                // when the callback list is null.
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
                // The connection is stored first, so the invalidation tracker and the user
                // callbacks that follow can query through this database.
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
                // Removes full-text-search sync triggers before migration work touches the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected url_js description: name, type, not-null flag and
                // primary-key position for each column. Position is 1 for script_key and 0 for the
                // others, and the table has no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsUrlJs = new HashMap<String, TableInfo.Column>(9);
                _columnsUrlJs.put("script_key", new TableInfo.Column("script_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("script_version", new TableInfo.Column("script_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("script_url", new TableInfo.Column("script_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("sniff_domain", new TableInfo.Column("sniff_domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("sniff_url", new TableInfo.Column("sniff_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("script_content", new TableInfo.Column("script_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("script_status", new TableInfo.Column("script_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("script_updatetime", new TableInfo.Column("script_updatetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUrlJs.put("js_file_name", new TableInfo.Column("js_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUrlJs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUrlJs = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUrlJs = new TableInfo("url_js", _columnsUrlJs, _foreignKeysUrlJs, _indicesUrlJs);
                // Reads the live table from the file. Any difference, such as a missing column or
                // a changed not-null flag, fails validation with both descriptions in the message.
                final TableInfo _existingUrlJs = TableInfo.read(_db, "url_js");
                if (! _infoUrlJs.equals(_existingUrlJs)) {
                    return new RoomOpenHelper.ValidationResult(false, "url_js(com.transsion.dbdata.beans.sniff.SniffScriptBean).\n"
                            + " Expected:\n" + _infoUrlJs + "\n"
                            + " Found:\n" + _existingUrlJs);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1496f40ccd22931f5fcff79e0ac55a65", "272f0c752d2147f00a05af80cf824ef5");
        // Wraps the callback in a helper configuration using the database file name, then lets the
        // configured factory create the actual helper.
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
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only url_js is observed, since there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "url_js");
    }

    @Override
    public void clearAllTables() {
        // The thread check runs before any writable connection is opened.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `url_js`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction always closes. If the delete
            // threw, setTransactionSuccessful was never reached and the delete rolls back.
            super.endTransaction();
            // A full WAL checkpoint moves the freed pages into the main file so VACUUM can shrink
            // it. SQLite rejects VACUUM inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SniffScriptDao getScriptDao() {
        // Fast path without locking. The synchronized block checks again, so concurrent first
        // calls still create only one SniffScriptDaoImpl per database.
        if (_scriptDao != null) {
            return _scriptDao;
        } else {
            synchronized(this) {
                if(_scriptDao == null) {
                    _scriptDao = new SniffScriptDaoImpl(this);
                }
                return _scriptDao;
            }
        }
    }
}
