/*
 * Drives a two-step DSP download: the first update's profiles, then the second update's images,
 * reporting each step into the view model's DSP state. When step one completes, it clears the part
 * number from processedPartNumbers, records the download in the update database and unzips the
 * profiles. Only then does it start step two with a nested listener, which records its own
 * download, marks the row UP_TO_DATE and unzips the images. Progress in either step emits
 * RESTART_CLOSE_TIME and labels the row 1/2: or 2/2:. An error in either step offers a retry that
 * calls startDspDownloadFlow with the original pair.
 */
package app.selvevel;

import analytics.UpdateManager;
import fusion.link.util.update.database.UpdateDatabase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import update.AvailableUpdate;
import update.DownloadedUpdate;

public final class DspProfileDownloadListener implements UpdateManager.DownloadListener {

    /**
     * Second download, started only after the first completes; its version is stored with the
     * step-two record.
     */
    final AvailableUpdate nextUpdate;

    /**
     * First download; its version is stored with the step-one record, and both updates are handed
     * to any retry action.
     */
    final AvailableUpdate update;

    final MenuUpdateViewModel viewModel;

    DspProfileDownloadListener(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate, AvailableUpdate availableUpdate2) {
        this.viewModel = menuUpdateViewModel;
        this.update = availableUpdate;
        this.nextUpdate = availableUpdate2;
    }

    @Override // analytics.UpdateManager.DownloadListener
    public void onComplete(String garminPartNumber, String pathOnDisk, long expectedSize) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        Intrinsics.checkNotNullParameter(pathOnDisk, "pathOnDisk");
        // The part number is released before the database and unzip calls, so it is already
        // removed even if one of them throws.
        this.viewModel.processedPartNumbers.remove(garminPartNumber);
        final DownloadedUpdate downloadedUpdate = new DownloadedUpdate(garminPartNumber, expectedSize, pathOnDisk, this.update.getVersion());
        // Each step stores its own DownloadedUpdate, built from the part number, size and path the
        // callback reports.
        UpdateDatabase.Companion.getInstance().getDownloadedUpdatesDao().insertUpdate(downloadedUpdate);
        // Step two is requested only after this unzip call returns, so a throw here means the
        // image download never starts.
        UpdateManager.getInstance().unzipDspProfiles(downloadedUpdate.getPathOnDisk());
        UpdateManager instance = UpdateManager.getInstance();
        final AvailableUpdate availableUpdate = this.nextUpdate;
        // The profiles are step one of two; the second download follows here
        instance.downloadFromUrl(availableUpdate, new UpdateManager.DownloadListener() {
            @Override // analytics.UpdateManager.DownloadListener
            public void onComplete(String garminPartNumber2, String pathOnDisk2, long expectedSize2) {
                Intrinsics.checkNotNullParameter(garminPartNumber2, "garminPartNumber");
                Intrinsics.checkNotNullParameter(pathOnDisk2, "pathOnDisk");
                viewModel.processedPartNumbers.remove(garminPartNumber2);
                DownloadedUpdate downloadedUpdate2 = new DownloadedUpdate(garminPartNumber2, expectedSize2, pathOnDisk2, nextUpdate.getVersion());
                UpdateDatabase.Companion.getInstance().getDownloadedUpdatesDao().insertUpdate(downloadedUpdate2);
                // The update version is read back from the current menu state's DSP item and
                // passed along with UP_TO_DATE. The status is set before the images are unzipped.
                viewModel.setDspState(UpdateStatus.UP_TO_DATE, null, null, viewModel.menuState.getValue().getDsp().getUpdateVersion(), null, null, ImageCompleteNoOpAction.INSTANCE);
                UpdateManager.getInstance().unzipDspImages(downloadedUpdate2.getPathOnDisk());
            }

            @Override // analytics.UpdateManager.DownloadListener
            public void onError(String garminPartNumber2, int errorCode) {
                Intrinsics.checkNotNullParameter(garminPartNumber2, "garminPartNumber");
                // The retry calls startDspDownloadFlow with both original updates, the same pair
                // used for step one, rather than resuming at the image step.
                viewModel.setDspState(UpdateStatus.ERROR, null, null, null, null, null, new RetryDspImageDownloadAction(viewModel, update, nextUpdate));
            }

            @Override // analytics.UpdateManager.DownloadListener
            public void onProgress(String garminPartNumber2, int imageDownloadProgress, long expectedSize2) {
                Intrinsics.checkNotNullParameter(garminPartNumber2, "garminPartNumber");
                // tryEmit does not suspend inside the callback, and its boolean result is not
                // checked.
                viewModel.menuActionsSharedFlow.tryEmit(UpdateUiEvent.RESTART_CLOSE_TIME);
                // The reported progress goes straight into the row, with 2/2: marking the image
                // step; the click action does nothing while downloading.
                viewModel.setDspState(UpdateStatus.DOWNLOADING, null, null, null, imageDownloadProgress, "2/2:", ImageProgressNoOpAction.INSTANCE);
            }

            // Click action for the finished row; it does nothing.
            static final class ImageCompleteNoOpAction extends Lambda implements Function0 {

                public static final ImageCompleteNoOpAction INSTANCE = new ImageCompleteNoOpAction();

                ImageCompleteNoOpAction() {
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

            // Holds both updates so the retry can call startDspDownloadFlow with the same pair; it
            // keeps no other state.
            static final class RetryDspImageDownloadAction extends Lambda implements Function0 {

                final MenuUpdateViewModel viewModel;

                final AvailableUpdate update;

                final AvailableUpdate nextUpdate;

                RetryDspImageDownloadAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate, AvailableUpdate availableUpdate2) {
                    super(0);
                    this.viewModel = menuUpdateViewModel;
                    this.update = availableUpdate;
                    this.nextUpdate = availableUpdate2;
                }

                @Override // kotlin.jvm.functions.Function0
                public Object invoke() {
                    invokeAction();
                    return Unit.INSTANCE;
                }

                public final void invokeAction() {
                    this.viewModel.startDspDownloadFlow(this.update, this.nextUpdate);
                }
            }

            static final class ImageProgressNoOpAction extends Lambda implements Function0 {

                public static final ImageProgressNoOpAction INSTANCE = new ImageProgressNoOpAction();

                ImageProgressNoOpAction() {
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
        });
    }

    @Override // analytics.UpdateManager.DownloadListener
    public void onError(String garminPartNumber, int errorCode) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        // The retry after a profile failure does the same as the image-step retry: it starts the
        // flow again with the original pair.
        this.viewModel.setDspState(UpdateStatus.ERROR, null, null, null, null, null, new RetryDspProfileDownloadAction(this.viewModel, this.update, this.nextUpdate));
    }

    @Override // analytics.UpdateManager.DownloadListener
    public void onProgress(String garminPartNumber, int profileDownloadProgress, long expectedSize) {
        Intrinsics.checkNotNullParameter(garminPartNumber, "garminPartNumber");
        this.viewModel.menuActionsSharedFlow.tryEmit(UpdateUiEvent.RESTART_CLOSE_TIME);
        // 1/2: marks the profile step, and the progress is passed exactly as the callback reports
        // it.
        this.viewModel.setDspState(UpdateStatus.DOWNLOADING, null, null, null, profileDownloadProgress, "1/2:", ProfileProgressNoOpAction.INSTANCE);
    }

    /**
     * Captured by the step-one error state; each invocation starts the flow again.
     */
    static final class RetryDspProfileDownloadAction extends Lambda implements Function0 {

        final MenuUpdateViewModel viewModel;

        final AvailableUpdate update;

        final AvailableUpdate nextUpdate;

        RetryDspProfileDownloadAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate, AvailableUpdate availableUpdate2) {
            super(0);
            this.viewModel = menuUpdateViewModel;
            this.update = availableUpdate;
            this.nextUpdate = availableUpdate2;
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
            this.viewModel.startDspDownloadFlow(this.update, this.nextUpdate);
        }
    }

    /**
     * Shared no-op click action while step one is downloading.
     */
    static final class ProfileProgressNoOpAction extends Lambda implements Function0 {

        public static final ProfileProgressNoOpAction INSTANCE = new ProfileProgressNoOpAction();

        ProfileProgressNoOpAction() {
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
