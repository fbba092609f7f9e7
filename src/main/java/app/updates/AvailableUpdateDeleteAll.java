package app.updates;

import room.dispatchers.RoomDatabase;
import room.dispatchers.SharedSQLiteStatement;

/**
 * Shared statement that clears the whole available_updates table.
 */
final class AvailableUpdateDeleteAll extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM available_updates";
    }

    AvailableUpdateDeleteAll(RoomDatabase database) {
        super(database);
    }
}
