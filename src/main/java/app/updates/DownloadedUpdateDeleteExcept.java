/*
 * Holds a reusable prepared delete that removes downloaded_updates rows whose gpn differs from
 * both of its two bound values.
 */
package app.updates;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DownloadedUpdateDeleteExcept extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM downloaded_updates WHERE gpn!=? AND gpn!=?";
    }

    DownloadedUpdateDeleteExcept(RoomDatabase database) {
        super(database);
    }
}
