package fusion.link.util.dsp.database;

import android.content.Context;

import app.data.dao.DeviceDao;
import app.data.dao.EnvironmentDao;

import room.dispatchers.l_2;
import room.dispatchers.m_2;

import fusion.link.remote.ui.FusionLinkApplication;

import yd.k_2;
import yd.t_2;

public abstract class DspDatabase extends m_2 {

    public static final Companion COMPANION = new Companion(null);
    private static DspDatabase instance;
    /**
     * Registered with the builder below, so a database still at version 1 gains the tune_free
     * column instead of being wiped.
     */
    private static final g4.b_2 MIGRATION_1_2 = new DevicesTuneFreeMigration();

    public static final DspDatabase getInstance() {
        return COMPANION.getInstance();
    }

    public abstract DeviceDao devicesDao();

    public abstract EnvironmentDao environmentsDao();

    // Internal class to migrate devices to a new tune-free column
    private static final class DevicesTuneFreeMigration extends g4.b_2 {
        DevicesTuneFreeMigration() {
            super(1, 2);
        }

        @Override
        public void migrate(j4.e_2 database) {
            t_2.checkNotNullParameter(database, "database");
            // DEFAULT 0 NOT NULL makes the added column identical to the one created for new
            // installs, so schema validation accepts upgraded databases. Existing rows read 0.
            database.execSQL("ALTER TABLE devices " + " ADD COLUMN tune_free INTEGER DEFAULT 0 NOT NULL");
        }
    }

    public static final class Companion {
        public Companion(k_2 marker) {
        }

        public final DspDatabase getInstance() {
            // Built on first use from the application context, which must already be non-null.
            // Later calls return the same object.
            if (DspDatabase.instance == null) {
                Context context = FusionLinkApplication.getContext();
                t_2.checkNotNullExpressionValue(context, "getContext()");
                DspDatabase.instance = (DspDatabase) l_2.databaseBuilder(context, DspDatabase.class, "dsp_database")
                        .addMigrations(DspDatabase.MIGRATION_1_2)
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return DspDatabase.instance;
        }

    }

}
