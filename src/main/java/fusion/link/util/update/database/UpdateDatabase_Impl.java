package fusion.link.util.update.database;

import app.updates.AvailableUpdateDao;
import app.updates.AvailableUpdateDaoImpl;
import app.updates.DownloadedUpdateDaoImpl;
import app.updates.UpdateStore;

import androidx.room.InvalidationTracker;

import room.dispatchers.o_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for downloaded_updates and available_updates. Each DAO is created at most once
 * per database object and then shared.
 */
public final class UpdateDatabase_Impl extends UpdateDatabase {
    private volatile DownloadedUpdateDaoImpl downloadedUpdatesDaoInstance;

    private volatile AvailableUpdateDaoImpl availableUpdatesDaoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // These names must match the tables created below, or changes to them go untracked.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "downloaded_updates", "available_updates");
    }

    @Override
    protected j4.f_2 createOpenHelper(f4.d_2 configuration) {
        final o_2 _openHelper = new o_2(configuration, new o_2.b_2(2) {
            @Override
            public void createAllTables(j4.e_2 db) {
                // Must stay identical to the table built by the 1-to-2 migration in UpdateDatabase
                // and to the columns listed in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_updates` (`gpn` TEXT NOT NULL, `size_in_bytes` INTEGER NOT NULL, `path_on_disk` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`gpn`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `available_updates` (`garmin_part_number` TEXT NOT NULL, `size_in_bytes` INTEGER NOT NULL, `release_notes` TEXT NOT NULL, `version` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`garmin_part_number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal must stay equal to the first hash passed at the end of this
                // constructor call.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef000850a003889d90c1ffbd8e3940a0')");
            }

            @Override
            public void dropAllTables(j4.e_2 db) {
                // Both tables are dropped before any onDestructiveMigration call, so every entry
                // sees the tables already gone.
                db.execSQL("DROP TABLE IF EXISTS `downloaded_updates`");
                db.execSQL("DROP TABLE IF EXISTS `available_updates`");
                if (g != null) {
                    int _size = g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        g.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(j4.e_2 db) {
                if (g != null) {
                    int _size = g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        g.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(j4.e_2 db) {
                a_5 = db;
                internalInitInvalidationTracker(db);
                if (g != null) {
                    int _size = g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        g.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(j4.e_2 db) {
                h4.b_2.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(j4.e_2 db) {
            }

            @Override
            public o_2.c_2 onValidateSchema(j4.e_2 db) {
                // Each table is compared as a whole, and validation returns at the first mismatch.
                // available_updates is only checked once downloaded_updates matches.
                final HashMap<String, h4.d_2.a_2> _columnsDownloadedUpdates = new HashMap<String, h4.d_2.a_2>(4);
                _columnsDownloadedUpdates.put("gpn", new h4.d_2.a_2("gpn", "TEXT", true, 1, null, 1));
                _columnsDownloadedUpdates.put("size_in_bytes", new h4.d_2.a_2("size_in_bytes", "INTEGER", true, 0, null, 1));
                _columnsDownloadedUpdates.put("path_on_disk", new h4.d_2.a_2("path_on_disk", "TEXT", true, 0, null, 1));
                _columnsDownloadedUpdates.put("version", new h4.d_2.a_2("version", "TEXT", true, 0, null, 1));
                final HashSet<h4.d_2.c_2> _foreignKeysDownloadedUpdates = new HashSet<h4.d_2.c_2>(0);
                final HashSet<h4.d_2.e_2> _indicesDownloadedUpdates = new HashSet<h4.d_2.e_2>(0);
                final h4.d_2 _infoDownloadedUpdates = new h4.d_2("downloaded_updates", _columnsDownloadedUpdates, _foreignKeysDownloadedUpdates, _indicesDownloadedUpdates);
                final h4.d_2 _existingDownloadedUpdates = h4.d_2.read(db, "downloaded_updates");
                if (!_infoDownloadedUpdates.equals(_existingDownloadedUpdates)) {
                    return new o_2.c_2(false, "downloaded_updates(fusion.link.util.update.database.dto.DownloadedUpdateDto).\n"
                            + " Expected:\n" + _infoDownloadedUpdates + "\n"
                            + " Found:\n" + _existingDownloadedUpdates);
                }
                final HashMap<String, h4.d_2.a_2> _columnsAvailableUpdates = new HashMap<String, h4.d_2.a_2>(5);
                _columnsAvailableUpdates.put("garmin_part_number", new h4.d_2.a_2("garmin_part_number", "TEXT", true, 1, null, 1));
                _columnsAvailableUpdates.put("size_in_bytes", new h4.d_2.a_2("size_in_bytes", "INTEGER", true, 0, null, 1));
                _columnsAvailableUpdates.put("release_notes", new h4.d_2.a_2("release_notes", "TEXT", true, 0, null, 1));
                _columnsAvailableUpdates.put("version", new h4.d_2.a_2("version", "TEXT", true, 0, null, 1));
                _columnsAvailableUpdates.put("url", new h4.d_2.a_2("url", "TEXT", true, 0, null, 1));
                final HashSet<h4.d_2.c_2> _foreignKeysAvailableUpdates = new HashSet<h4.d_2.c_2>(0);
                final HashSet<h4.d_2.e_2> _indicesAvailableUpdates = new HashSet<h4.d_2.e_2>(0);
                final h4.d_2 _infoAvailableUpdates = new h4.d_2("available_updates", _columnsAvailableUpdates, _foreignKeysAvailableUpdates, _indicesAvailableUpdates);
                final h4.d_2 _existingAvailableUpdates = h4.d_2.read(db, "available_updates");
                if (!_infoAvailableUpdates.equals(_existingAvailableUpdates)) {
                    return new o_2.c_2(false, "available_updates(fusion.link.util.update.database.dto.AvailableUpdateDto).\n"
                            + " Expected:\n" + _infoAvailableUpdates + "\n"
                            + " Found:\n" + _existingAvailableUpdates);
                }
                return new o_2.c_2(true, null);
            }
        }, "ef000850a003889d90c1ffbd8e3940a0", "aaaa70f130afb8f8cc41055854173608");
        final j4.f_2.b_2 _sqliteConfig = j4.f_2.b_2.builder(configuration.a)
                .name(configuration.b)
                .callback(_openHelper)
                .build();
        final j4.f_2 _helper = configuration.c.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<g4.b_2> getAutoMigrations(
            Map<Class<? extends g4.a_2>, g4.a_2> autoMigrationSpecsMap) {
        // No auto-migrations. Upgrades rely on MIGRATION_1_2 and the destructive fallback set in
        // InstanceFactory.
        return Arrays.asList();
    }

    @Override
    public AvailableUpdateDao getAvailableUpdatesDao() {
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
    public Set<Class<? extends g4.a_2>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends g4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends g4.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keys are the DAO interfaces, not their implementations.
        _typeConvertersMap.put(UpdateStore.class, DownloadedUpdateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AvailableUpdateDao.class, AvailableUpdateDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
