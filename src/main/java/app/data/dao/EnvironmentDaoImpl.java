/*
 * Runs the environment queries against the Room database in the same shape as the device DAO: a
 * shared delete-all statement, a full-table read mapped into Environment objects, and two batch
 * inserts that differ in conflict handling. Writes run inside a transaction that is marked
 * successful only after the statement returns, so a thrown error rolls the batch back.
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
 * Room implementation of EnvironmentDao.
 */
public final class EnvironmentDaoImpl implements EnvironmentDao
{
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Environment> insertAdapter;
    private final EntityInsertionAdapter<Environment> replaceAdapter;
    private final SharedSQLiteStatement deleteAllQuery;

    /**
     * Empty because both columns are plain strings that need no type converter.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    public EnvironmentDaoImpl(RoomDatabase database)
    {
        this.database = database;
        insertAdapter = new EnvironmentInsertAdapter(database);
        replaceAdapter = new EnvironmentReplaceAdapter(database);
        deleteAllQuery = new EnvironmentDeleteAllQuery(database);
    }


    @Override
    public void deleteAll()
    {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteAllQuery;
        // Acquired before the transaction and released in finally, so the shared statement is
        // handed back even when the delete fails.
        SupportSQLiteStatement stmt = sharedSQLiteStatement.acquire();
        database.beginTransaction();

        try
        {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
            sharedSQLiteStatement.release(stmt);
        }

    }

    @Override
    public Environment[] getAllEnvironments()
    {
        final String sql = "SELECT * FROM environments";
        // Zero argument slots because the query selects every row; the pooled query is released in
        // finally.
        RoomSQLiteQuery _rawStatement = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, _rawStatement, false, (CancellationSignal) null);

        Environment[] result;
        try
        {
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            // Array length equals the row count; two stored environments fill slots 0 and 1, and
            // an empty table gives a zero-length array.
            Environment[] environments = new Environment[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext())
            {
                String value;
                Environment item = new Environment();
                // A NULL column yields null, overriding the "Generic" or empty default set by
                // Environment.
                if (cursor.isNull(_cursorIndexOfName))
                {
                    value = null;
                } else
                {
                    value = cursor.getString(_cursorIndexOfName);
                }

                item.setName(value);

                if (cursor.isNull(_cursorIndexOfDescription))
                {
                    value = null;
                } else
                {
                    value = cursor.getString(_cursorIndexOfDescription);
                }

                item.setDescription(value);
                environments[index] = item;
                ++index;
            }

            result = environments;
        } finally
        {
            // Runs even if a column lookup throws, so neither the cursor nor the pooled query
            // leaks.
            cursor.close();
            _rawStatement.release();
        }

        return result;
    }

    @Override
    public void insertAndReplaceEnvironment(Environment... environments)
    {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try
        {
            // Replace adapter: a row that conflicts on a unique key overwrites the stored one, and
            // the whole batch commits or rolls back together.
            this.replaceAdapter.insert(environments);
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }

    }

    @Override
    public void insertEnvironment(Environment... environments)
    {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try
        {
            // Ignore adapter: conflicting rows are skipped, and the rest are still inserted within
            // the same transaction.
            this.insertAdapter.insert(environments);
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }

    }
}
