/*
 * Send action for a stored downloaded update, holding the view model, file and update record until
 * invoked. Invoking it passes the file name and the update's part number, converted to short form,
 * to the view model's connection check, which either sends or reports an error.
 */
package app.selvevel;

import analytics.DeviceSupport;
import update.DownloadedUpdate;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConvertedPartFileSendRetryAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;
    final File downloadedFile;
    final DownloadedUpdate downloadedUpdate;

    ConvertedPartFileSendRetryAction(MenuUpdateViewModel menuUpdateViewModel, File file, DownloadedUpdate downloadedUpdate) {
        super(0);
        this.controller = menuUpdateViewModel;
        this.downloadedFile = file;
        this.downloadedUpdate = downloadedUpdate;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        String name = this.downloadedFile.getName();
        Intrinsics.checkNotNullExpressionValue(name, "downloadedFile.name");
        // Same conversion as the first send attempt, so a retry reaches the view model with an
        // identical name and part number pair.
        String shortPartNumber = DeviceSupport.convertGarminPartNumberToShort(this.downloadedUpdate.getGarminPartNumber());
        this.controller.checkConnectionTypeAndSendOrError(name, shortPartNumber);
    }
}
