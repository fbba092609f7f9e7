/*
 * Binds an Environment into an INSERT OR IGNORE statement, so a row that breaks a constraint of
 * the table is skipped silently.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class EnvironmentInsertAdapter extends EntityInsertionAdapter<Environment>
{
    @Override
    public String createQuery()
    {
        return "INSERT OR IGNORE INTO `environments` (`name`,`description`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Environment entity)
    {
        // Slots 1 and 2 follow the column order in createQuery; nulls are bound as SQL NULL
        // because bindString rejects null.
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

    protected EnvironmentInsertAdapter(RoomDatabase database)
    {
        super(database);
    }
}
