/*
 * Runs the available update queries against a Room database. Inserts go through a prepared
 * insertion adapter inside an explicit transaction, so a batch is committed together or rolled
 * back together. Each lookup binds the part number into a parameterized SELECT and turns the first
 * matching row into an AvailableUpdate, or returns null when nothing matches. The stream variant
 * runs that query again whenever the table is invalidated. The direct variant queries once on the
 * calling thread.
 */
package app.updates;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import update.AvailableUpdate;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class AvailableUpdateDaoImpl implements AvailableUpdateDao {
  /**
   * Database that every query and transaction here runs against; the insertion adapter is built on
   * the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement; keeping one instance lets its compiled
   * statement be reused across inserts.
   */
  private final EntityInsertionAdapter<AvailableUpdate> __insertionAdapterOfAvailableUpdate;

  public AvailableUpdateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAvailableUpdate = new AvailableUpdateInsertionAdapter(__db);
    new AvailableUpdateDeleteAll(__db);
  }

  @Override
  public void insertUpdateSuspended(final AvailableUpdate... downloadedUpdates) {
    // Throws if called inside a coroutine-suspending transaction, because this insert blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch shares one transaction: if any element throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so none of the batch is
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAvailableUpdate.insert(downloadedUpdates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<AvailableUpdate> getUpdateByGarminPartNumber(String garminPartNumber) {
    final String _sql = "SELECT * FROM available_updates WHERE garmin_part_number=?";
    // Acquires a pooled query with one argument slot; slot indexes start at 1, as in SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null yields garmin_part_number=NULL, which SQL never evaluates as true, so a null
    // argument matches no row and the result is null.
    if (garminPartNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, garminPartNumber);
    }
    // The flow runs the callable again each time available_updates is invalidated; the false flag
    // means no transaction is opened around each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"available_updates"}, new Callable<AvailableUpdate>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public AvailableUpdate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name and throw if the result lacks a column, so
          // renaming a table column means updating these strings.
          final int _cursorIndexOfGarminPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_part_number");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
          final int _cursorIndexOfReleaseNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "release_notes");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final AvailableUpdate _result;
          // Only the first row is read: extra rows with the same part number are ignored, and an
          // empty result gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpGarminPartNumber;
            if (_cursor.isNull(_cursorIndexOfGarminPartNumber)) {
              _tmpGarminPartNumber = null;
            } else {
              _tmpGarminPartNumber = _cursor.getString(_cursorIndexOfGarminPartNumber);
            }
            final long _tmpSizeInBytes;
            _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
            final String _tmpReleaseNotes;
            if (_cursor.isNull(_cursorIndexOfReleaseNotes)) {
              _tmpReleaseNotes = null;
            } else {
              _tmpReleaseNotes = _cursor.getString(_cursorIndexOfReleaseNotes);
            }
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            // Arguments follow the AvailableUpdate constructor order: part number, size, release
            // notes, version, url.
            _result = new AvailableUpdate(_tmpGarminPartNumber,_tmpSizeInBytes,_tmpReleaseNotes,_tmpVersion,_tmpUrl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor but keeps the statement, which later runs of the flow still need.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public AvailableUpdate getUpdateByGarminPartNumberSuspended(String garminPartNumber) {
    final String _sql = "SELECT * FROM available_updates WHERE garmin_part_number=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (garminPartNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, garminPartNumber);
    }
    // Asserted only after binding, just before the blocking query runs on the current thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGarminPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_part_number");
      final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
      final int _cursorIndexOfReleaseNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "release_notes");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final AvailableUpdate _result;
      if(_cursor.moveToFirst()) {
        final String _tmpGarminPartNumber;
        if (_cursor.isNull(_cursorIndexOfGarminPartNumber)) {
          _tmpGarminPartNumber = null;
        } else {
          _tmpGarminPartNumber = _cursor.getString(_cursorIndexOfGarminPartNumber);
        }
        final long _tmpSizeInBytes;
        _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
        final String _tmpReleaseNotes;
        if (_cursor.isNull(_cursorIndexOfReleaseNotes)) {
          _tmpReleaseNotes = null;
        } else {
          _tmpReleaseNotes = _cursor.getString(_cursorIndexOfReleaseNotes);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result = new AvailableUpdate(_tmpGarminPartNumber,_tmpSizeInBytes,_tmpReleaseNotes,_tmpVersion,_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This lookup runs once, so the statement goes back to the pool here together with the
      // cursor.
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps straight to a String or long, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
