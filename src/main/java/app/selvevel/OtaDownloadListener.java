/*
 * Reports one update download into the view model's ERX state and the shared SoftwareUpdateHelper.
 * On completion it clears the part number from processedPartNumbers, records the download in the
 * update database and checks the file on disk. If the file is present, the row becomes
 * READY_TO_SEND with a send action; otherwise it becomes ERROR with a retry. Progress callbacks
 * emit RESTART_CLOSE_TIME, keep the row in DOWNLOADING and forward the value to
 * SoftwareUpdateHelper. Errors set ERROR with a retry that calls startOtaDownloadFlow again.
 */
package app.selvevel;

import analytics.UpdateManager;
import fusion.link.util.update.database.UpdateDatabase;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import update.AvailableUpdate;
import update.DownloadedUpdate;

public final class OtaDownloadListener implements UpdateManager.DownloadListener {

    /**
     * The update being downloaded; its version goes into the database record, and both retry
     * actions reuse it.
     */
    final AvailableUpdate update;

    final MenuUpdateViewModel viewModel;

    OtaDownloadListener(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
        this.viewModel = menuUpdateViewModel;
        this.update = availableUpdate;
    }

    @Override // analytics.UpdateManager.DownloadListener
    public void onComplete(String garminPartNumber, String pathOnDisk, long expectedSize) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        Intrinsics.checkNotNullParameter(pathOnDisk, "pathOnDisk");
        // Cleared before the file check, so the part number is released whether the result is
        // READY_TO_SEND or ERROR.
        this.viewModel.processedPartNumbers.remove(garminPartNumber);
        final AvailableUpdate availableUpdate = this.update;
        final DownloadedUpdate downloadedUpdate = new DownloadedUpdate(garminPartNumber, expectedSize, pathOnDisk, availableUpdate.getVersion());
        // The record is inserted before the existence check, so a download whose file then turns
        // out to be missing is still recorded.
        UpdateDatabase.Companion.getInstance().getDownloadedUpdatesDao().insertUpdate(downloadedUpdate);
        File file = new File(pathOnDisk);
        if (file.exists()) {
            final MenuUpdateViewModel menuUpdateViewModel = this.viewModel;
            // READY_TO_SEND is set before the delete button is offered. The send action is bound
            // to this file and part number.
            menuUpdateViewModel.setErxState(UpdateStatus.READY_TO_SEND, null, null, null, null, null, new SendOtaFileAction(menuUpdateViewModel, file, garminPartNumber));
            // Runs only on the found-file branch, after the send action is in place.
            menuUpdateViewModel.initDeleteDownloadedUpdates();
        } else {
            final MenuUpdateViewModel menuUpdateViewModel2 = this.viewModel;
            // A missing file is handled like a failed download: the retry downloads the same
            // update again.
            menuUpdateViewModel2.setErxState(UpdateStatus.ERROR, null, null, null, null, null, new RetryMissingOtaFileAction(menuUpdateViewModel2, availableUpdate));
        }
        // Runs on both branches, after the ERX state is set.
        SoftwareUpdateHelper.INSTANCE.refresh();
    }

    @Override // analytics.UpdateManager.DownloadListener
    public void onError(String garminPartNumber, int errorCode) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        final AvailableUpdate availableUpdate = this.update;
        final MenuUpdateViewModel menuUpdateViewModel = this.viewModel;
        // The retry calls startOtaDownloadFlow for the same update; each invocation starts it
        // again.
        menuUpdateViewModel.setErxState(UpdateStatus.ERROR, null, null, null, null, null, new RetryOtaDownloadAction(menuUpdateViewModel, availableUpdate));
    }

    @Override // analytics.UpdateManager.DownloadListener
    public void onProgress(String garminPartNumber, int imageDownloadProgress, long expectedSize) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        // tryEmit does not suspend inside the callback, and its result is not checked.
        this.viewModel.menuActionsSharedFlow.tryEmit(UpdateUiEvent.RESTART_CLOSE_TIME);
        // The row gets DOWNLOADING with a no-op action, while the progress value itself goes only
        // to SoftwareUpdateHelper.
        this.viewModel.setErxState(UpdateStatus.DOWNLOADING, null, null, null, null, null, OtaProgressNoOpAction.INSTANCE);
        SoftwareUpdateHelper.INSTANCE.updateProgress(imageDownloadProgress);
    }

    /**
     * Built per completion, so it holds the exact file and part number of that download.
     */
    static final class SendOtaFileAction extends Lambda implements Function0 {

        final MenuUpdateViewModel viewModel;

        final File file;

        final String garminPartNumber;

        SendOtaFileAction(MenuUpdateViewModel menuUpdateViewModel, File file, String garminPartNumber) {
            super(0);
            this.viewModel = menuUpdateViewModel;
            this.file = file;
            this.garminPartNumber = garminPartNumber;
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
            // Only the file name, not its full path, is passed on together with the part number.
            String name = this.file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "file.name");
            this.viewModel.checkConnectionTypeAndSendOrError(name, this.garminPartNumber);
        }
    }

    /**
     * Retry for a completed download whose file was not found on disk.
     */
    static final class RetryMissingOtaFileAction extends Lambda implements Function0 {

        final MenuUpdateViewModel viewModel;

        final AvailableUpdate update;

        RetryMissingOtaFileAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
            super(0);
            this.viewModel = menuUpdateViewModel;
            this.update = availableUpdate;
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
            this.viewModel.startOtaDownloadFlow(this.update);
        }
    }

    /**
     * Retry for a reported download error; it makes the same call as the missing-file retry.
     */
    static final class RetryOtaDownloadAction extends Lambda implements Function0 {

        final MenuUpdateViewModel viewModel;

        final AvailableUpdate update;

        RetryOtaDownloadAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
            super(0);
            this.viewModel = menuUpdateViewModel;
            this.update = availableUpdate;
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
            this.viewModel.startOtaDownloadFlow(this.update);
        }
    }

    /**
     * Shared no-op click action while downloading.
     */
    static final class OtaProgressNoOpAction extends Lambda implements Function0 {

        public static final OtaProgressNoOpAction INSTANCE = new OtaProgressNoOpAction();

        OtaProgressNoOpAction() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
        }
    }
}
