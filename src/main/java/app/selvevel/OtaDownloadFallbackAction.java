/*
 * Click action attached to the ERROR state after a download error is reported; invoking it
 * restarts the OTA download flow on the captured view model for the same available update.
 */
package app.selvevel;

import update.AvailableUpdate;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OtaDownloadFallbackAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;
    final AvailableUpdate downloadInfo;

    OtaDownloadFallbackAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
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
        this.controller.startOtaDownloadFlow(this.downloadInfo);
    }
}
