/*
 * Turns a DownloadedUpdate into the parameters of a prepared INSERT OR REPLACE into
 * downloaded_updates, binding fields by position.
 */
package app.updates;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import update.DownloadedUpdate;

final class DownloadedUpdateInsertionAdapter extends EntityInsertionAdapter<DownloadedUpdate> {
    @Override
    public String createQuery() {
        // On a uniqueness conflict the existing row is replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `downloaded_updates` (`gpn`,`size_in_bytes`,`path_on_disk`,`version`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, DownloadedUpdate value) {
        if (value.getGarminPartNumber() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getGarminPartNumber());
        }
        stmt.bindLong(2, value.getSizeInBytes());
        if (value.getPathOnDisk() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getPathOnDisk());
        }
        if (value.getVersion() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getVersion());
        }
    }

    DownloadedUpdateInsertionAdapter(RoomDatabase database) {
        super(database);
    }
}
