/*
 * Bridges one Ion transfer request to the update view model. The completion and progress callbacks
 * forward their arguments unchanged, each tagged with the session id given at construction, so
 * every report carries the transfer it belongs to.
 */
package app.selvevel;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;

public final class UpdateTransferCallback implements FutureCallback<Response<String>>, ProgressCallback {
    public final MenuUpdateViewModel controller;
    public final int sessionId;

    public UpdateTransferCallback(MenuUpdateViewModel menuUpdateViewModel, int i) {
        this.controller = menuUpdateViewModel;
        this.sessionId = i;
    }

    @Override
    public final void onCompleted(Exception exception, Response<String> result) {
        this.controller.onDownloadResult(this.sessionId, exception, result);
    }

    @Override
    public final void onProgress(long downloadedSize, long totalSize) {
        this.controller.onDownloadProgress(this.sessionId, downloadedSize, totalSize);
    }
}
