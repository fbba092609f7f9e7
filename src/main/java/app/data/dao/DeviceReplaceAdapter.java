/*
 * Binds a Device into an INSERT OR REPLACE statement, so a row that conflicts with a stored one on
 * a unique key deletes that row and takes its place.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

final class DeviceReplaceAdapter extends EntityInsertionAdapter<Device>
{
    @Override
    public String createQuery()
    {
        return "INSERT OR REPLACE INTO `devices` (`garmin_part_number`,`device_name`,`device_description`,`type`,`tune_free`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Device entity)
    {
        // Binding order and null handling match DeviceInsertAdapter; only the conflict clause in
        // createQuery differs, so a change to one adapter's columns must be made in both.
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

        statement.bindLong(4, entity.getType());
        statement.bindLong(5, entity.getTuneFree());
    }

    protected DeviceReplaceAdapter(RoomDatabase database)
    {
        super(database);
    }
}
