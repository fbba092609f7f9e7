/*
 * Runs every device query against the Room database: a bulk delete through a shared statement, a
 * lookup by type that maps cursor rows into Device objects, and two batch inserts that differ only
 * in the adapter used on conflict. Each write runs inside a transaction that is marked successful
 * only after the statement returns, so a thrown error rolls it back. The adapters and the delete
 * statement are built once in the constructor and reused by every call.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of DeviceDao.
 */
public final class DeviceDaoImpl implements DeviceDao
{
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Device> insertAdapter;
    private final EntityInsertionAdapter<Device> replaceAdapter;
    private final SharedSQLiteStatement deleteAllQuery;

    /**
     * Empty because every column maps to a String or int without a type converter.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    public DeviceDaoImpl(RoomDatabase database)
    {
        this.database = database;
        insertAdapter = new DeviceInsertAdapter(database);
        replaceAdapter = new DeviceReplaceAdapter(database);
        deleteAllQuery = new DeviceDeleteAllQuery(database);
    }


    @Override
    public void deleteAll()
    {
        RoomDatabase database = this.database;
        // Room check that throws if this blocking call runs inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteAllQuery;
        // Acquired before the transaction and released in finally, so the one shared statement is
        // handed back for the next call even when the delete throws.
        SupportSQLiteStatement stmt = sharedSQLiteStatement.acquire();
        database.beginTransaction();

        try
        {
            stmt.executeUpdateDelete();
            // Skipped if the delete throws, so endTransaction then rolls the delete back.
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
            sharedSQLiteStatement.release(stmt);
        }

    }


    @Override
    public Device[] getDevicesByPartType(int type)
    {
        final String sql = "SELECT * FROM devices WHERE type=?";
        // Pooled query with one argument slot; it must be released in finally so the pool can
        // reuse it.
        RoomSQLiteQuery _rawStatement = RoomSQLiteQuery.acquire(sql, 1);
        _rawStatement.bindLong(1, type);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, _rawStatement, false, (CancellationSignal) null);

        Device[] result;
        try
        {
            // Throws if the result lacks any of these columns, before any row is read.
            int _cursorIndexOfGarminPartNumber = CursorUtil.getColumnIndexOrThrow(cursor, "garmin_part_number");
            int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "device_name");
            int _cursorIndexOfDeviceDescription = CursorUtil.getColumnIndexOrThrow(cursor, "device_description");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int _cursorIndexOfTuneFree = CursorUtil.getColumnIndexOrThrow(cursor, "tune_free");
            // Sized from the row count up front; for example three rows of type 2 fill slots 0 to
            // 2, and no match yields an empty array, never null.
            Device[] devices = new Device[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext())
            {
                String value;
                Device item = new Device();
                // SQL NULL becomes a Java null here, replacing the field's default rather than
                // keeping it.
                if (cursor.isNull(_cursorIndexOfGarminPartNumber))
                {
                    value = null;
                } else
                {
                    value = cursor.getString(_cursorIndexOfGarminPartNumber);
                }

                item.setGarminPartNumber(value);

                if (cursor.isNull(_cursorIndexOfDeviceName))
                {
                    value = null;
                } else
                {
                    value = cursor.getString(_cursorIndexOfDeviceName);
                }

                item.setDeviceName(value);

                if (cursor.isNull(_cursorIndexOfDeviceDescription))
                {
                    value = null;
                } else
                {
                    value = cursor.getString(_cursorIndexOfDeviceDescription);
                }

                item.setDeviceDescription(value);
                // The type and tune_free columns are read with no null check, unlike the string
                // columns.
                item.setType(cursor.getInt(_cursorIndexOfType));
                item.setTuneFree(cursor.getInt(_cursorIndexOfTuneFree));
                devices[index] = item;
                ++index;
            }

            result = devices;
        } finally
        {
            cursor.close();
            _rawStatement.release();
        }

        return result;
    }

    @Override
    public void insertAndReplaceDevice(Device... devices)
    {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try
        {
            // The batch goes through the OR REPLACE adapter in one transaction, so either all rows
            // are written or none are.
            this.replaceAdapter.insert(devices);
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }

    }

    @Override
    public void insertDevice(Device... devices)
    {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try
        {
            // Same transaction pattern as above, but conflicting rows are skipped rather than
            // replacing the stored ones.
            this.insertAdapter.insert(devices);
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }

    }
}
