/*
 * Declares the Room database for available and downloaded updates and exposes one shared instance.
 * getInstance reads a Kotlin lazy value whose initializer is InstanceFactory, so the database is
 * built on first access and the same object is returned after that, with the default lazy mode
 * synchronizing that first build across threads. MIGRATION_1_2, package-visible so the factory can
 * register it, rebuilds downloaded_updates into its version 2 layout.
 */
package fusion.link.util.update.database;

import app.updates.AvailableUpdateDao;
import app.updates.UpdateStore;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class UpdateDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);
    private static final Lazy<UpdateDatabase> lazyInstance = LazyKt.lazy(InstanceFactory.INSTANCE);
    static final Migration MIGRATION_1_2 = new DownloadedUpdatesMigration();

    public static final UpdateDatabase getInstance() {
        return Companion.getInstance();
    }

    public abstract AvailableUpdateDao getAvailableUpdatesDao();

    public abstract UpdateStore getDownloadedUpdatesDao();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final UpdateDatabase getInstance() {
            return UpdateDatabase.lazyInstance.getValue();
        }

    }

    static final class DownloadedUpdatesMigration extends Migration {
        DownloadedUpdatesMigration() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");

            // Rebuilds downloaded_updates with the new schema, copying the existing rows over
            supportSQLiteDatabase.execSQL("CREATE TABLE `new_downloaded_updates`(" +
                    "`gpn` TEXT NOT NULL," +
                    "`size_in_bytes` INTEGER NOT NULL, " +
                    "`path_on_disk` TEXT NOT NULL," +
                    "`version` TEXT NOT NULL," +
                    "PRIMARY KEY(`gpn`)" +
                    ")");
            // INSERT OR REPLACE keeps one row per gpn, the new primary key, so duplicate gpn
            // values in the old table collapse to one row; each copied value must be non-null,
            // since the new columns are NOT NULL with no default.
            supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO new_downloaded_updates" +
                    "(gpn, size_in_bytes, path_on_disk, version)" +
                    "SELECT gpn, size_in_bytes, path_on_disk, version " +
                    " FROM downloaded_updates");
            // The old table is dropped only after its rows are copied, and the rename gives the
            // rebuilt table the name the DAOs and schema validation expect.
            supportSQLiteDatabase.execSQL("DROP TABLE downloaded_updates");
            supportSQLiteDatabase.execSQL("ALTER TABLE new_downloaded_updates RENAME TO downloaded_updates");
        }
    }

}
