/*
 * Binds a Device into an INSERT OR IGNORE statement, so a row that breaks a table constraint such
 * as a unique key is skipped without error.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class DeviceInsertAdapter extends EntityInsertionAdapter<Device>
{
    @Override
    public String createQuery()
    {
        return "INSERT OR IGNORE INTO `devices` (`garmin_part_number`,`device_name`,`device_description`,`type`,`tune_free`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Device entity)
    {
        // Positions 1 to 5 must follow the column order in createQuery; null strings are bound as
        // SQL NULL because bindString rejects null.
        if (entity.getGarminPartNumber() == null)
        {
            statement.bindNull(1);
        } else
        {
            statement.bindString(1, entity.getGarminPartNumber());
        }

        if (entity.getDeviceName() == null)
        {
            statement.bindNull(2);
        } else
        {
            statement.bindString(2, entity.getDeviceName());
        }

        if (entity.getDeviceDescription() == null)
        {
            statement.bindNull(3);
        } else
        {
            statement.bindString(3, entity.getDeviceDescription());
        }

        // The int fields widen to long for binding.
        statement.bindLong(4, entity.getType());
        statement.bindLong(5, entity.getTuneFree());
    }

    protected DeviceInsertAdapter(RoomDatabase database)
    {
        super(database);
    }
}
