/*
 * Receives download completion, error and progress reports for one available update and turns each
 * into a head unit state on the shared view model. A finished download is recorded in the
 * downloaded-updates database and, if its file exists on disk, offered for sending; a missing file
 * or a reported error shows ERROR with an action that restarts the same download. Progress reports
 * also restart the screen's close timer while bytes keep arriving.
 */
package app.selvevel;

import analytics.UpdateManager;
import fusion.link.util.update.database.UpdateDatabase;
import update.AvailableUpdate;
import update.DownloadedUpdate;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class OtaDownloadCallback implements UpdateManager.DownloadListener {
    final MenuUpdateViewModel controller;
    final AvailableUpdate downloadInfo;

    OtaDownloadCallback(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
        this.controller = menuUpdateViewModel;
        this.downloadInfo = availableUpdate;
    }

    @Override
    public void onComplete(String garminPartNumber, String pathOnDisk, long size) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        Intrinsics.checkNotNullParameter(pathOnDisk, "pathOnDisk");
        // The part number leaves the view model's processedPartNumbers set first, before the file
        // check, so it is cleared whether or not the file turns out to exist.
        this.controller.processedPartNumbers.remove(garminPartNumber);
        // The version comes from the available update this callback was built for, not from the
        // download report.
        DownloadedUpdate downloadedUpdate = new DownloadedUpdate(garminPartNumber, size, pathOnDisk, this.downloadInfo.getVersion());
        UpdateDatabase.Companion.getInstance().getDownloadedUpdatesDao().insertUpdate(downloadedUpdate);
        File file = new File(pathOnDisk);
        // Only a file that exists is offered for sending; clean-up of downloaded updates starts
        // only after the READY_TO_SEND state is set.
        if (file.exists()) {
            this.controller.setHeadUnitOtaState(UpdateStatus.READY_TO_SEND, null, null, downloadedUpdate.getVersion(), null, null, new SendDownloadedFileAction(this.controller, file, garminPartNumber));
            this.controller.initDeleteDownloadedUpdates();
            return;
        }
        this.controller.setHeadUnitOtaState(UpdateStatus.ERROR, null, null, null, null, null, new OtaDownloadRetryAction(this.controller, this.downloadInfo));
    }

    @Override
    public void onError(String garminPartNumber, int errorCode) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        // The error code does not change the outcome; any failure shows ERROR with an action that
        // restarts the same download.
        this.controller.setHeadUnitOtaState(UpdateStatus.ERROR, null, null, null, null, null, new OtaDownloadFallbackAction(this.controller, this.downloadInfo));
    }

    @Override
    public void onProgress(String garminPartNumber, int progress, long bytesDownloaded) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        // Every progress report restarts the close timer before the percentage is shown, with a
        // no-op click action while downloading.
        this.controller.menuActionsSharedFlow.tryEmit(UpdateUiEvent.RESTART_CLOSE_TIME);
        this.controller.setHeadUnitOtaState(UpdateStatus.DOWNLOADING, null, null, null, null, progress, DefaultNoOpAction.INSTANCE);
    }
}
