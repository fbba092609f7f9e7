package fusion.link.util.update.database;

import android.content.Context;

import room.dispatchers.l_2;

import fusion.link.remote.ui.FusionLinkApplication;

import xd.a_2;

import yd.t_2;
import yd.u_2;

final class InstanceFactory extends u_2<UpdateDatabase> implements a_2<UpdateDatabase> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    /**
     * Each call opens a new database object, so only the lazy holder in UpdateDatabase should call
     * it. The application context must be non-null by then. Upgrades with no matching migration
     * wipe the tables.
     */
    @Override
    public final UpdateDatabase invoke() {
        Context context = FusionLinkApplication.getContext();
        t_2.checkNotNullExpressionValue(context, "getContext()");
        return (UpdateDatabase) l_2.databaseBuilder(context,
                UpdateDatabase.class,
                "updates_db")
                .addMigrations(UpdateDatabase.MIGRATION_1_2)
                .fallbackToDestructiveMigration()
                .build();
    }
}
