package app.futures;

import analytics.DownloadStatusHelper;
import analytics.UpdateManager;
import update.AvailableUpdate;

/**
 * Download status listener shared by several call sites; the id picks what a status does. Id 10
 * hands the states of one update's download to its UpdateManager.DownloadListener, named by the
 * update's part number. Pending and paused states are not passed on.
 */
public final class ProgressCallback implements DownloadStatusHelper.StatusListener {
    private final int id;
    private final UpdateManager.DownloadListener listener;
    private final AvailableUpdate update;

    public ProgressCallback(int id, UpdateManager.DownloadListener listener, AvailableUpdate update) {
        this.id = id;
        this.listener = listener;
        this.update = update;
    }

    @Override
    public void onProgress(DownloadStatusHelper.DownloadStatus status) {
        if (id != 10) {
            return;
        }
        String partNumber = update.getGarminPartNumber();
        if (status instanceof DownloadStatusHelper.DownloadStatus.Running) {
            DownloadStatusHelper.DownloadStatus.Running running = (DownloadStatusHelper.DownloadStatus.Running) status;
            listener.onProgress(partNumber, running.getProgress(), running.getCurrentSizeInBytes());
        } else if (status instanceof DownloadStatusHelper.DownloadStatus.Complete) {
            DownloadStatusHelper.DownloadStatus.Complete complete = (DownloadStatusHelper.DownloadStatus.Complete) status;
            listener.onComplete(partNumber, complete.getPathOnDisk(), complete.getSizeInBytes());
        } else if (status instanceof DownloadStatusHelper.DownloadStatus.Error) {
            listener.onError(partNumber, ((DownloadStatusHelper.DownloadStatus.Error) status).getReasonCode());
        }
    }
}
