package update

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An update file saved on the device, one row per part number in downloaded_updates. The columns
 * must match DownloadedUpdateDaoImpl, DownloadedUpdateInsertionAdapter, UpdateDatabase_Impl and
 * the 1-to-2 migration in UpdateDatabase.
 */
@Entity(tableName = "downloaded_updates")
data class DownloadedUpdate(
    @PrimaryKey @ColumnInfo(name = "gpn") val garminPartNumber: String,
    @ColumnInfo(name = "size_in_bytes") val sizeInBytes: Long,
    @ColumnInfo(name = "path_on_disk") val pathOnDisk: String,
    @ColumnInfo(name = "version") val version: String
)
