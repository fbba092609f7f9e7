/*
 * Implements the abstract device database on Room's open-helper machinery. createOpenHelper wires
 * a delegate that creates, drops and validates the devices and environments tables at schema
 * version 3, and Room drives it when the file is opened. The two DAO getters each build their
 * implementation on first use and then reuse it, and clearAllTables empties both tables. The table
 * names given to the invalidation tracker, the CREATE statements and the column sets checked in
 * onValidateSchema must all describe the same schema, or opening the database fails validation.
 */
package fusion.link.util.dsp.database;

import app.data.dao.DeviceDao;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.EnvironmentDao;
import app.data.dao.EnvironmentDaoImpl;

import androidx.room.InvalidationTracker;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DspDatabase_Impl extends DspDatabase {
    /**
     * Volatile so the lock-free first read in environmentsDao sees a fully built DAO published by
     * another thread; null until first requested.
     */
    private volatile EnvironmentDaoImpl environmentsDaoInstance;

    private volatile DeviceDaoImpl devicesDaoInstance;

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread unless the builder allowed main-thread queries,
        // because the deletes, checkpoint and VACUUM below block on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, if a
            // delete throws, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `devices`");
            _db.execSQL("DELETE FROM `environments`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is never left open; without
            // setTransactionSuccessful having been reached it rolls back.
            super.endTransaction();
            // A full WAL checkpoint writes the emptied pages back to the main file; the cursor is
            // closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds
            // an outer one; otherwise it shrinks the file after the deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Observers are notified of writes to these two table names; there are no shadow tables or
        // views to map.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "devices", "environments");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 passed to the delegate is the schema version the helper creates or migrates the
        // file to.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // tune_free is declared with DEFAULT 0 here, the same as the column the version 1
                // to 2 migration adds, so fresh and migrated databases pass the same validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`garmin_part_number` TEXT NOT NULL, `device_name` TEXT NOT NULL, `device_description` TEXT NOT NULL, `type` INTEGER NOT NULL, `tune_free` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`garmin_part_number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `environments` (`name` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps the identity hash in this fixed row with id 42 and compares it on
                // each open with the first hash handed to RoomOpenHelper below, so the two strings
                // must stay identical.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b77ef4b9bad9c4891006073eeaa649a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used when Room rebuilds the database destructively: the tables go first, then
                // every registered callback gets onDestructiveMigration with the emptied database.
                db.execSQL("DROP TABLE IF EXISTS `devices`");
                db.execSQL("DROP TABLE IF EXISTS `environments`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and invalidation tracking started before user callbacks run, so
                // callbacks that query or observe through this database find it ready.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's own removal of full-text-search sync triggers before migration steps
                // change tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column holds name, SQL type, not-null flag, position in the primary key (1
                // for the single key column, 0 otherwise), default value and a source marker; only
                // tune_free expects a default, the string 0.
                final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(5);
                _columnsDevices.put("garmin_part_number", new TableInfo.Column("garmin_part_number", "TEXT", true, 1, null, 1));
                _columnsDevices.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
                _columnsDevices.put("device_description", new TableInfo.Column("device_description", "TEXT", true, 0, null, 1));
                _columnsDevices.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDevices.put("tune_free", new TableInfo.Column("tune_free", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
                // TableInfo.read loads the live table's columns, keys and indices; any difference
                // from the expected set, including an absent table that reads as empty, makes
                // equals false.
                final TableInfo _existingDevices = TableInfo.read(db, "devices");
                if (!_infoDevices.equals(_existingDevices)) {
                    // The first mismatching table ends validation, so environments is only checked
                    // once devices passes; Room then refuses to open the database and reports the
                    // expected and found layouts.
                    return new RoomOpenHelper.ValidationResult(false, "devices(fusion.link.util.dsp.database.DeviceItem).\n"
                            + " Expected:\n" + _infoDevices + "\n"
                            + " Found:\n" + _existingDevices);
                }
                final HashMap<String, TableInfo.Column> _columnsEnvironments = new HashMap<String, TableInfo.Column>(2);
                _columnsEnvironments.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsEnvironments.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEnvironments = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEnvironments = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEnvironments = new TableInfo("environments", _columnsEnvironments, _foreignKeysEnvironments, _indicesEnvironments);
                final TableInfo _existingEnvironments = TableInfo.read(db, "environments");
                if (!_infoEnvironments.equals(_existingEnvironments)) {
                    return new RoomOpenHelper.ValidationResult(false, "environments(fusion.link.util.dsp.database.EnvironmentDatabaseItem).\n"
                            + " Expected:\n" + _infoEnvironments + "\n"
                            + " Found:\n" + _existingEnvironments);
                }
                // Reached only when both tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4b77ef4b9bad9c4891006073eeaa649a", "294fc787df620240f4e396b4bccfb0da");
        // The SQLite helper takes its file name from the builder's configuration and routes
        // create, upgrade and open events to the RoomOpenHelper built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public DeviceDao devicesDao() {
        // Double-checked locking: the unlocked read serves the common case, and the recheck inside
        // the lock stops two threads from each building a DAO.
        if (devicesDaoInstance != null) {
            return devicesDaoInstance;
        } else {
            synchronized(this) {
                if(devicesDaoInstance == null) {
                    devicesDaoInstance = new DeviceDaoImpl(this);
                }
                return devicesDaoInstance;
            }
        }
    }

    @Override
    public EnvironmentDao environmentsDao() {
        // Same single-instance pattern as devicesDao, locked on this database object.
        if (environmentsDaoInstance != null) {
            return environmentsDaoInstance;
        } else {
            synchronized(this) {
                if(environmentsDaoInstance == null) {
                    environmentsDaoInstance = new EnvironmentDaoImpl(this);
                }
                return environmentsDaoInstance;
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared; schema changes go through migrations added on the
        // builder.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps each DAO interface to the type converters its implementation needs, so Room can
        // check they were supplied.
        _typeConvertersMap.put(EnvironmentDao.class, EnvironmentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DeviceDao.class, DeviceDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
