/*
 * Turns an AvailableUpdate into the parameters of a prepared insert for available_updates, binding
 * each field by position.
 */
package app.updates;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import update.AvailableUpdate;

final class AvailableUpdateInsertionAdapter extends EntityInsertionAdapter<AvailableUpdate> {
    @Override
    public String createQuery() {
        // INSERT OR REPLACE means a row that breaks a uniqueness constraint replaces the existing
        // row rather than making the insert fail.
        return "INSERT OR REPLACE INTO `available_updates` (`garmin_part_number`,`size_in_bytes`,`release_notes`,`version`,`url`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, AvailableUpdate value) {
        if (value.getGarminPartNumber() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getGarminPartNumber());
        }
        stmt.bindLong(2, value.getSizeInBytes());
        if (value.getReleaseNotes() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getReleaseNotes());
        }
        if (value.getVersion() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getVersion());
        }
        if (value.getUrl() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getUrl());
        }
    }

    AvailableUpdateInsertionAdapter(RoomDatabase database) {
        super(database);
    }
}
