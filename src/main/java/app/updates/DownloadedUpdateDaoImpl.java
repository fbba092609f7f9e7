/*
 * Runs the downloaded update store against a Room database. It offers a batch upsert, a prune that
 * keeps rows for two part numbers, and reads of every row or of one row by part number. Each write
 * runs in an explicit transaction, so a failure rolls the whole operation back. Both stream reads
 * run their query again whenever downloaded_updates is invalidated, and they release their
 * statement only when the callable is finalized. The direct lookup runs once and releases its
 * statement right away. Rows are matched on the gpn column.
 */
package app.updates;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import update.DownloadedUpdate;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class DownloadedUpdateDaoImpl implements UpdateStore {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE into downloaded_updates, reused across calls.
   */
  private final EntityInsertionAdapter<DownloadedUpdate> __insertionAdapterOfDownloadedUpdate;

  /**
   * Compiled DELETE that keeps only rows whose gpn equals one of two bound values; it is acquired
   * and released on each prune.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExceptDsp;

  public DownloadedUpdateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadedUpdate = new DownloadedUpdateInsertionAdapter(__db);
    this.__preparedStmtOfDeleteAllExceptDsp = new DownloadedUpdateDeleteExcept(__db);
  }

  @Override
  public void insertUpdate(final DownloadedUpdate... downloadedUpdates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadedUpdate.insert(downloadedUpdates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllExceptDsp(String softPn, String hardPn) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled delete; the release in the finally block hands it back so the next
    // call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExceptDsp.acquire();
    int _argIndex = 1;
    if (softPn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, softPn);
    }
    _argIndex = 2;
    if (hardPn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hardPn);
    }
    // The delete runs in its own transaction and rolls back if executeUpdateDelete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction even on failure, so the shared statement is never left held.
      __preparedStmtOfDeleteAllExceptDsp.release(_stmt);
    }
  }

  @Override
  public Flow<DownloadedUpdate[]> getAllUpdates() {
    final String _sql = "SELECT * FROM downloaded_updates";
    // Zero argument slots, since this SELECT takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time downloaded_updates is invalidated, emitting a fresh array
    // each time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"downloaded_updates"}, new Callable<DownloadedUpdate[]>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DownloadedUpdate[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // In this table the part number sits in a column named gpn, unlike garmin_part_number in
          // available_updates.
          final int _cursorIndexOfGarminPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gpn");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
          final int _cursorIndexOfPathOnDisk = CursorUtil.getColumnIndexOrThrow(_cursor, "path_on_disk");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          // The array is sized from the row count up front and filled in cursor order; an empty
          // table yields a zero-length array, never null.
          final DownloadedUpdate[] _result = new DownloadedUpdate[_cursor.getCount()];
          int _index = 0;
          // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
          // loop visits each row once.
          while(_cursor.moveToNext()) {
            final DownloadedUpdate _item;
            final String _tmpGarminPartNumber;
            if (_cursor.isNull(_cursorIndexOfGarminPartNumber)) {
              _tmpGarminPartNumber = null;
            } else {
              _tmpGarminPartNumber = _cursor.getString(_cursorIndexOfGarminPartNumber);
            }
            final long _tmpSizeInBytes;
            _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
            final String _tmpPathOnDisk;
            if (_cursor.isNull(_cursorIndexOfPathOnDisk)) {
              _tmpPathOnDisk = null;
            } else {
              _tmpPathOnDisk = _cursor.getString(_cursorIndexOfPathOnDisk);
            }
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            // Arguments follow the DownloadedUpdate constructor order: part number, size, path on
            // disk, version.
            _item = new DownloadedUpdate(_tmpGarminPartNumber,_tmpSizeInBytes,_tmpPathOnDisk,_tmpVersion);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement stays bound for later runs until the callable
          // is finalized.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flow<DownloadedUpdate> getUpdateByGarminPartNumber(String garminPartNumber) {
    final String _sql = "SELECT * FROM downloaded_updates WHERE gpn=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (garminPartNumber == null) {
      // A null part number binds gpn=NULL, which matches no row, so the flow emits null.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, garminPartNumber);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"downloaded_updates"}, new Callable<DownloadedUpdate>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DownloadedUpdate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGarminPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gpn");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
          final int _cursorIndexOfPathOnDisk = CursorUtil.getColumnIndexOrThrow(_cursor, "path_on_disk");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final DownloadedUpdate _result;
          // Only the first matching row is used; no match gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpGarminPartNumber;
            if (_cursor.isNull(_cursorIndexOfGarminPartNumber)) {
              _tmpGarminPartNumber = null;
            } else {
              _tmpGarminPartNumber = _cursor.getString(_cursorIndexOfGarminPartNumber);
            }
            final long _tmpSizeInBytes;
            _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
            final String _tmpPathOnDisk;
            if (_cursor.isNull(_cursorIndexOfPathOnDisk)) {
              _tmpPathOnDisk = null;
            } else {
              _tmpPathOnDisk = _cursor.getString(_cursorIndexOfPathOnDisk);
            }
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            _result = new DownloadedUpdate(_tmpGarminPartNumber,_tmpSizeInBytes,_tmpPathOnDisk,_tmpVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Statement kept for later runs of the flow; only the cursor is closed.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public DownloadedUpdate getUpdateByGarminPartNumberSuspended(String garminPartNumber) {
    final String _sql = "SELECT * FROM downloaded_updates WHERE gpn=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (garminPartNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, garminPartNumber);
    }
    // Throws inside a suspending transaction, since this query blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGarminPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gpn");
      final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
      final int _cursorIndexOfPathOnDisk = CursorUtil.getColumnIndexOrThrow(_cursor, "path_on_disk");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final DownloadedUpdate _result;
      if(_cursor.moveToFirst()) {
        final String _tmpGarminPartNumber;
        if (_cursor.isNull(_cursorIndexOfGarminPartNumber)) {
          _tmpGarminPartNumber = null;
        } else {
          _tmpGarminPartNumber = _cursor.getString(_cursorIndexOfGarminPartNumber);
        }
        final long _tmpSizeInBytes;
        _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfSizeInBytes);
        final String _tmpPathOnDisk;
        if (_cursor.isNull(_cursorIndexOfPathOnDisk)) {
          _tmpPathOnDisk = null;
        } else {
          _tmpPathOnDisk = _cursor.getString(_cursorIndexOfPathOnDisk);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result = new DownloadedUpdate(_tmpGarminPartNumber,_tmpSizeInBytes,_tmpPathOnDisk,_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot lookup, so the statement returns to the pool alongside the closed cursor.
      _statement.release();
    }
  }

  /**
   * Empty because every column maps straight to String or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
