/*
 * Declares storage for available update records: a batch insert, and lookup by part number either
 * as a stream or directly.
 */
package app.updates;

import update.AvailableUpdate;
import kotlinx.coroutines.flow.Flow;

public interface AvailableUpdateDao {
    void insertUpdateSuspended(AvailableUpdate... downloadedUpdates);

    Flow<AvailableUpdate> getUpdateByGarminPartNumber(String garminPartNumber);

    AvailableUpdate getUpdateByGarminPartNumberSuspended(String garminPartNumber);
}
