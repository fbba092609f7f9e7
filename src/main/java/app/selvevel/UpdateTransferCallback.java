package app.selvevel;

/**
 * Forwards transfer progress and completion to the view model, tagged with the sessionId fixed at
 * construction.
 */
public final class UpdateTransferCallback implements lb.o_2, ab.h_2 {
    public final MenuUpdateViewModel controller;
    public final int sessionId;

    public UpdateTransferCallback(MenuUpdateViewModel menuUpdateViewModel, int i) {
        this.controller = menuUpdateViewModel;
        this.sessionId = i;
    }

    @Override
    public final void onCompleted(Exception exception, Object result) {
        // Unchecked cast. A result of another type throws ClassCastException, while null passes
        // through.
        lb.q_2 response = (lb.q_2) result;
        MenuUpdateViewModel.onDownloadResult(this.controller, this.sessionId, exception, response);
    }

    @Override
    public final void onProgress(long downloadedSize, long totalSize) {
        MenuUpdateViewModel.onDownloadProgress(this.controller, this.sessionId, downloadedSize, totalSize);
    }
}
