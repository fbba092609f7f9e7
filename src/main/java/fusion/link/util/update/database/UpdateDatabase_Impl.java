/*
 * Implements the update database on Room's open-helper machinery at schema version 2.
 * createOpenHelper supplies a delegate that creates downloaded_updates and available_updates,
 * drops them for destructive rebuilds, forwards lifecycle events to registered callbacks and
 * checks the live tables against the expected columns on open. The DAO getters each create one
 * implementation lazily and reuse it, while clearAllTables deletes every row of both tables in a
 * single transaction. The CREATE statements, the validated column sets and the migration in
 * UpdateDatabase have to agree, since any difference fails validation when the database opens.
 */
package fusion.link.util.update.database;

import app.updates.AvailableUpdateDao;
import app.updates.AvailableUpdateDaoImpl;
import app.updates.DownloadedUpdateDaoImpl;
import app.updates.UpdateStore;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

public final class UpdateDatabase_Impl extends UpdateDatabase {
    /**
     * Volatile so a DAO published under the lock is seen fully built by the lock-free read in
     * getDownloadedUpdatesDao; null until first use.
     */
    private volatile DownloadedUpdateDaoImpl downloadedUpdatesDaoInstance;

    private volatile AvailableUpdateDaoImpl availableUpdatesDaoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Observers registered on these table names hear about writes to them; no shadow tables or
        // views are involved.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "downloaded_updates", "available_updates");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 is what Room brings a stored file to, running MIGRATION_1_2 for files still at
        // version 1.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // This downloaded_updates layout matches the table MIGRATION_1_2 builds, so new
                // and migrated files validate alike.
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_updates` (`gpn` TEXT NOT NULL, `size_in_bytes` INTEGER NOT NULL, `path_on_disk` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`gpn`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `available_updates` (`garmin_part_number` TEXT NOT NULL, `size_in_bytes` INTEGER NOT NULL, `release_notes` TEXT NOT NULL, `version` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`garmin_part_number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash in row 42 is compared on every open with the first hash passed
                // to RoomOpenHelper, so both strings must change together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef000850a003889d90c1ffbd8e3940a0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs during destructive fallback: both tables are dropped, then each callback's
                // onDestructiveMigration sees the empty database.
                db.execSQL("DROP TABLE IF EXISTS `downloaded_updates`");
                db.execSQL("DROP TABLE IF EXISTS `available_updates`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Forwards creation of a new database file to every registered callback, in
                // registration order.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Setting mDatabase and starting invalidation tracking come first so open
                // callbacks can already use the database and its observers.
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
                // Room's own cleanup of full-text-search sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsDownloadedUpdates = new HashMap<String, TableInfo.Column>(4);
                // Arguments are name, SQL type, not-null, primary-key position, default and
                // source; gpn is the only key column here (position 1) and no column expects a
                // default.
                _columnsDownloadedUpdates.put("gpn", new TableInfo.Column("gpn", "TEXT", true, 1, null, 1));
                _columnsDownloadedUpdates.put("size_in_bytes", new TableInfo.Column("size_in_bytes", "INTEGER", true, 0, null, 1));
                _columnsDownloadedUpdates.put("path_on_disk", new TableInfo.Column("path_on_disk", "TEXT", true, 0, null, 1));
                _columnsDownloadedUpdates.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedUpdates = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadedUpdates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDownloadedUpdates = new TableInfo("downloaded_updates", _columnsDownloadedUpdates, _foreignKeysDownloadedUpdates, _indicesDownloadedUpdates);
                // Reads the columns, keys and indices the file actually has; an absent table reads
                // as empty and so never equals the expected info.
                final TableInfo _existingDownloadedUpdates = TableInfo.read(db, "downloaded_updates");
                if (!_infoDownloadedUpdates.equals(_existingDownloadedUpdates)) {
                    // Validation stops at the first mismatch, and Room then refuses the open,
                    // reporting the expected and found layouts for that table.
                    return new RoomOpenHelper.ValidationResult(false, "downloaded_updates(fusion.link.util.update.database.dto.DownloadedUpdateDto).\n"
                            + " Expected:\n" + _infoDownloadedUpdates + "\n"
                            + " Found:\n" + _existingDownloadedUpdates);
                }
                final HashMap<String, TableInfo.Column> _columnsAvailableUpdates = new HashMap<String, TableInfo.Column>(5);
                // available_updates is keyed by its first column, not by gpn.
                _columnsAvailableUpdates.put("garmin_part_number", new TableInfo.Column("garmin_part_number", "TEXT", true, 1, null, 1));
                _columnsAvailableUpdates.put("size_in_bytes", new TableInfo.Column("size_in_bytes", "INTEGER", true, 0, null, 1));
                _columnsAvailableUpdates.put("release_notes", new TableInfo.Column("release_notes", "TEXT", true, 0, null, 1));
                _columnsAvailableUpdates.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
                _columnsAvailableUpdates.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAvailableUpdates = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAvailableUpdates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAvailableUpdates = new TableInfo("available_updates", _columnsAvailableUpdates, _foreignKeysAvailableUpdates, _indicesAvailableUpdates);
                final TableInfo _existingAvailableUpdates = TableInfo.read(db, "available_updates");
                if (!_infoAvailableUpdates.equals(_existingAvailableUpdates)) {
                    return new RoomOpenHelper.ValidationResult(false, "available_updates(fusion.link.util.update.database.dto.AvailableUpdateDto).\n"
                            + " Expected:\n" + _infoAvailableUpdates + "\n"
                            + " Found:\n" + _existingAvailableUpdates);
                }
                // Both tables matched, so the open can proceed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ef000850a003889d90c1ffbd8e3940a0", "aaaa70f130afb8f8cc41055854173608");
        // Builds the SQLite helper for the file name in the configuration, routing its lifecycle
        // events into the RoomOpenHelper above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Blocks main-thread use unless the builder allowed it, as the deletes hit the disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction covers both deletes, so a failure partway leaves both tables
            // untouched.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `downloaded_updates`");
            _db.execSQL("DELETE FROM `available_updates`");
            super.setTransactionSuccessful();
        } finally {
            // Always closes the transaction, committing only when setTransactionSuccessful was
            // reached; unlike the device database no WAL checkpoint or VACUUM follows, so freed
            // pages stay in the file.
            super.endTransaction();
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Empty, because this database declares no auto-migrations.
        return Arrays.asList();
    }

    @Override
    public AvailableUpdateDao getAvailableUpdatesDao() {
        // Double-checked locking: a fast unlocked read, then a recheck under the lock so
        // concurrent first callers share one DAO.
        if (availableUpdatesDaoInstance != null) {
            return availableUpdatesDaoInstance;
        } else {
            synchronized(this) {
                if(availableUpdatesDaoInstance == null) {
                    availableUpdatesDaoInstance = new AvailableUpdateDaoImpl(this);
                }
                return availableUpdatesDaoInstance;
            }
        }
    }

    @Override
    public UpdateStore getDownloadedUpdatesDao() {
        // Same pattern for the downloaded-updates DAO, returned as UpdateStore.
        if (downloadedUpdatesDaoInstance != null) {
            return downloadedUpdatesDaoInstance;
        } else {
            synchronized(this) {
                if(downloadedUpdatesDaoInstance == null) {
                    downloadedUpdatesDaoInstance = new DownloadedUpdateDaoImpl(this);
                }
                return downloadedUpdatesDaoInstance;
            }
        }
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        // Empty set, since no auto-migration specs are needed.
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists the converters each DAO implementation reports, keyed by its interface.
        _typeConvertersMap.put(UpdateStore.class, DownloadedUpdateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AvailableUpdateDao.class, AvailableUpdateDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
