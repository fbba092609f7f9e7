/*
 * Binds an Environment into an INSERT OR REPLACE statement, so a conflicting stored row is deleted
 * and replaced by the new one.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class EnvironmentReplaceAdapter extends EntityInsertionAdapter<Environment>
{
    @Override
    public String createQuery()
    {
        return "INSERT OR REPLACE INTO `environments` (`name`,`description`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Environment entity)
    {
        // Same binding as EnvironmentInsertAdapter; keep both in step if the columns change.
        if (entity.getName() == null)
        {
            statement.bindNull(1);
        } else
        {
            statement.bindString(1, entity.getName());
        }

        if (entity.getDescription() == null)
        {
            statement.bindNull(2);
        } else
        {
            statement.bindString(2, entity.getDescription());
        }

    }

    protected EnvironmentReplaceAdapter(RoomDatabase database)
    {
        super(database);
    }
}
