/*
 * Holds a reusable prepared statement that removes every row from the available_updates table.
 */
package app.updates;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class AvailableUpdateDeleteAll extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM available_updates";
    }

    AvailableUpdateDeleteAll(RoomDatabase database) {
        super(database);
    }
}
