package update

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An update offered by the update service, one row per part number in available_updates. The
 * columns must match AvailableUpdateDaoImpl, AvailableUpdateInsertionAdapter and
 * UpdateDatabase_Impl.
 */
@Entity(tableName = "available_updates")
data class AvailableUpdate(
    @PrimaryKey @ColumnInfo(name = "garmin_part_number") val garminPartNumber: String,
    @ColumnInfo(name = "size_in_bytes") val sizeInBytes: Long,
    @ColumnInfo(name = "release_notes") val releaseNotes: String,
    @ColumnInfo(name = "version") val version: String,
    @ColumnInfo(name = "url") val url: String
)
