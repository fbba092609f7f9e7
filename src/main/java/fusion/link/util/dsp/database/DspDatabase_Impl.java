package fusion.link.util.dsp.database;

import app.data.dao.DeviceDao;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.EnvironmentDao;
import app.data.dao.EnvironmentDaoImpl;

import androidx.room.InvalidationTracker;

import room.dispatchers.o_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the devices and environments tables. Each DAO is created at most once per
 * database object and then shared.
 */
public final class DspDatabase_Impl extends DspDatabase {
    private volatile EnvironmentDaoImpl environmentsDaoInstance;

    private volatile DeviceDaoImpl devicesDaoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // These names must match the tables created below, or changes to them go untracked.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "devices", "environments");
    }

    @Override
    protected j4.f_2 createOpenHelper(f4.d_2 configuration) {
        final o_2 _openHelper = new o_2(configuration, new o_2.b_2(3) {
            @Override
            public void createAllTables(j4.e_2 db) {
                // Columns, types, NOT NULL flags, the tune_free default and the primary key must
                // stay in step with onValidateSchema and with the 1-to-2 migration in DspDatabase.
                db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`garmin_part_number` TEXT NOT NULL, `device_name` TEXT NOT NULL, `device_description` TEXT NOT NULL, `type` INTEGER NOT NULL, `tune_free` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`garmin_part_number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `environments` (`name` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal must stay equal to the first hash passed at the end of this
                // constructor call.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b77ef4b9bad9c4891006073eeaa649a')");
            }

            @Override
            public void dropAllTables(j4.e_2 db) {
                // Both tables are dropped before any onDestructiveMigration call, so every entry
                // sees the tables already gone.
                db.execSQL("DROP TABLE IF EXISTS `devices`");
                db.execSQL("DROP TABLE IF EXISTS `environments`");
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
                // Each table is compared as a whole, so one differing column, default or key fails
                // validation.
                final HashMap<String, h4.d_2.a_2> _columnsDevices = new HashMap<String, h4.d_2.a_2>(5);
                _columnsDevices.put("garmin_part_number", new h4.d_2.a_2("garmin_part_number", "TEXT", true, 1, null, 1));
                _columnsDevices.put("device_name", new h4.d_2.a_2("device_name", "TEXT", true, 0, null, 1));
                _columnsDevices.put("device_description", new h4.d_2.a_2("device_description", "TEXT", true, 0, null, 1));
                _columnsDevices.put("type", new h4.d_2.a_2("type", "INTEGER", true, 0, null, 1));
                // The "0" default mirrors DEFAULT 0 in both the create statement and the
                // migration. If either one drifts, fresh and upgraded databases stop matching.
                _columnsDevices.put("tune_free", new h4.d_2.a_2("tune_free", "INTEGER", true, 0, "0", 1));
                final HashSet<h4.d_2.c_2> _foreignKeysDevices = new HashSet<h4.d_2.c_2>(0);
                final HashSet<h4.d_2.e_2> _indicesDevices = new HashSet<h4.d_2.e_2>(0);
                final h4.d_2 _infoDevices = new h4.d_2("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
                final h4.d_2 _existingDevices = h4.d_2.read(db, "devices");
                // Returns at the first mismatch, so environments is only checked once devices
                // matches.
                if (!_infoDevices.equals(_existingDevices)) {
                    return new o_2.c_2(false, "devices(fusion.link.util.dsp.database.DeviceItem).\n"
                            + " Expected:\n" + _infoDevices + "\n"
                            + " Found:\n" + _existingDevices);
                }
                final HashMap<String, h4.d_2.a_2> _columnsEnvironments = new HashMap<String, h4.d_2.a_2>(2);
                _columnsEnvironments.put("name", new h4.d_2.a_2("name", "TEXT", true, 1, null, 1));
                _columnsEnvironments.put("description", new h4.d_2.a_2("description", "TEXT", true, 0, null, 1));
                final HashSet<h4.d_2.c_2> _foreignKeysEnvironments = new HashSet<h4.d_2.c_2>(0);
                final HashSet<h4.d_2.e_2> _indicesEnvironments = new HashSet<h4.d_2.e_2>(0);
                final h4.d_2 _infoEnvironments = new h4.d_2("environments", _columnsEnvironments, _foreignKeysEnvironments, _indicesEnvironments);
                final h4.d_2 _existingEnvironments = h4.d_2.read(db, "environments");
                if (!_infoEnvironments.equals(_existingEnvironments)) {
                    return new o_2.c_2(false, "environments(fusion.link.util.dsp.database.EnvironmentDatabaseItem).\n"
                            + " Expected:\n" + _infoEnvironments + "\n"
                            + " Found:\n" + _existingEnvironments);
                }
                return new o_2.c_2(true, null);
            }
        }, "4b77ef4b9bad9c4891006073eeaa649a", "294fc787df620240f4e396b4bccfb0da");
        final j4.f_2.b_2 _sqliteConfig = j4.f_2.b_2.builder(configuration.a)
                .name(configuration.b)
                .callback(_openHelper)
                .build();
        final j4.f_2 _helper = configuration.c.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Double-checked locking. The volatile field means the unlocked read only sees a fully built
     * DAO, and the lock ensures only one is created.
     */
    @Override
    public DeviceDao devicesDao() {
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
    public List<g4.b_2> getAutoMigrations(
            Map<Class<? extends g4.a_2>, g4.a_2> autoMigrationSpecsMap) {
        // No auto-migrations. Upgrades rely on the manual migration and the destructive fallback
        // set in DspDatabase.
        return Arrays.asList();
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
        _typeConvertersMap.put(EnvironmentDao.class, EnvironmentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DeviceDao.class, DeviceDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
