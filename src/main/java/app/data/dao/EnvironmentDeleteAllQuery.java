/*
 * Shared statement that removes every row from environments; EnvironmentDaoImpl acquires it for
 * deleteAll and releases it afterwards.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class EnvironmentDeleteAllQuery extends SharedSQLiteStatement
{
    @Override
    public String createQuery()
    {
        final String query = "DELETE FROM environments";
        return query;
    }

    protected EnvironmentDeleteAllQuery(RoomDatabase database)
    {
        super(database);
    }
}
