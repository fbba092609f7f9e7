/*
 * Defines the Room database for the devices and environments tables and hands out one shared
 * instance of it. getInstance goes through the companion, which builds the database from the
 * application context on the first call, keeps it in a static field and returns that object
 * afterwards. The builder registers a schema migration from version 1 to 2 and allows destructive
 * fallback, so Room drops and rebuilds a stored file that no registered migration path brings to
 * the current version.
 */
package fusion.link.util.dsp.database;

import android.content.Context;

import app.data.dao.DeviceDao;
import app.data.dao.EnvironmentDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import fusion.link.remote.ui.FusionLinkApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DspDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);
    /**
     * Null until the companion's first getInstance call builds and stores the database.
     */
    private static DspDatabase instance;
    private static final Migration MIGRATION_1_2 = new DevicesTuneFreeMigration();

    public static final DspDatabase getInstance() {
        return Companion.getInstance();
    }

    public abstract DeviceDao devicesDao();

    public abstract EnvironmentDao environmentsDao();

    // Internal class to migrate devices to a new tune-free column
    private static final class DevicesTuneFreeMigration extends Migration {
        DevicesTuneFreeMigration() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // SQLite only allows adding a NOT NULL column when it has a non-null default, so
            // DEFAULT 0 both makes the statement legal and fills tune_free with 0 for every
            // existing device row.
            database.execSQL("ALTER TABLE devices " + " ADD COLUMN tune_free INTEGER DEFAULT 0 NOT NULL");
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final DspDatabase getInstance() {
            if (DspDatabase.instance == null) {
                Context context = FusionLinkApplication.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext()");
                DspDatabase.instance = Room.databaseBuilder(context, DspDatabase.class, "dsp_database")
                        .addMigrations(DspDatabase.MIGRATION_1_2)
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return DspDatabase.instance;
        }

    }

}
