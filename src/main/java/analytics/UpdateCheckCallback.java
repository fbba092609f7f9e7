/*
 * Retrofit callback for one update check. It reports back to the owning UpdateManager with the
 * index given at construction. Only a 2xx reply with a body holding at least one update counts as
 * found, and only that first update is passed on.
 */
package analytics;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import update.SoftwareUpdateResponse;
import update.Update;

final class UpdateCheckCallback implements Callback<SoftwareUpdateResponse> {
    UpdateCheckCallback(UpdateManager consumer, int type) {
        owner = consumer;
        index = type;
    }

    @Override
    public void onFailure(Call<SoftwareUpdateResponse> call, Throwable t) {
        // A transport failure has no HTTP status, so -1 is reported.
        UpdateManager.reportUpdateCheckError(owner, index, -1);
    }

    @Override
    public void onResponse(Call<SoftwareUpdateResponse> call, Response<SoftwareUpdateResponse> response) {
        if (response.code() < 200 || response.code() >= 300) {
            // The real status is passed on, for example 404, which callers can tell apart from the
            // -1 used for failures, empty lists and missing bodies.
            UpdateManager.reportUpdateCheckError(owner, index, response.code());
        }
        else {
            if (response.body() != null) {
                List<Update> updates = response.body().getUpdates();
                if (!updates.isEmpty()) {
                    UpdateManager.notifyUpdateFound(owner, updates.get(0), index);
                }
                else {
                    UpdateManager.reportUpdateCheckError(owner, index, -1);
                }
            }
            else {
                UpdateManager.reportUpdateCheckError(owner, index, -1);
            }
        }
    }

    final UpdateManager owner;
    final int index;
}
