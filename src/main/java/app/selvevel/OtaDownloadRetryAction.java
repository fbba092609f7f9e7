package app.selvevel;

import hd.AvailableUpdate;
import kd.Unit;
import xd.Function0;
import yd.Lambda;

/**
 * Restarts the download for the same AvailableUpdate. Used when a completed download's file is
 * missing on disk.
 */
final class OtaDownloadRetryAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;
    final AvailableUpdate downloadInfo;

    OtaDownloadRetryAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
        super(0);
        this.controller = menuUpdateViewModel;
        this.downloadInfo = availableUpdate;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        MenuUpdateViewModel._access$startOtaDownloadFlow(this.controller, this.downloadInfo);
    }
}
