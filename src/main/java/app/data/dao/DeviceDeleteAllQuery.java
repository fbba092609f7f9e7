/*
 * Shared statement that empties the devices table; DeviceDaoImpl acquires and releases it around
 * each deleteAll call.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeviceDeleteAllQuery extends SharedSQLiteStatement
{
    @Override
    public String createQuery()
    {
        final String query = "DELETE FROM devices";
        return query;
    }

    protected DeviceDeleteAllQuery(RoomDatabase database)
    {
        super(database);
    }
}
