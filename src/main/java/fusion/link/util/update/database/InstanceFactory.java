/*
 * Supplies the update database as a no-argument function, used as the initializer of the lazy
 * instance in UpdateDatabase. Each invoke builds a new Room database named updates_db from the
 * application context, with the version 1 to 2 migration and destructive fallback; the lazy
 * wrapper is what limits this to one build.
 */
package fusion.link.util.update.database;

import android.content.Context;

import androidx.room.Room;

import fusion.link.remote.ui.FusionLinkApplication;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InstanceFactory extends Lambda<UpdateDatabase> implements Function0<UpdateDatabase> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final UpdateDatabase invoke() {
        Context context = FusionLinkApplication.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        return Room.databaseBuilder(context,
                UpdateDatabase.class,
                "updates_db")
                .addMigrations(UpdateDatabase.MIGRATION_1_2)
                .fallbackToDestructiveMigration()
                .build();
    }
}
