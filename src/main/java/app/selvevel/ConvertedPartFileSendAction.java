/*
 * Deferred send step for an already downloaded update: invoking it takes the downloaded file's
 * bare name and the update's part number in short form, then asks the captured view model to check
 * the connection type and either send the file or show an error.
 */
package app.selvevel;

import analytics.DeviceSupport;
import update.DownloadedUpdate;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConvertedPartFileSendAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;
    final File downloadedFile;
    final DownloadedUpdate downloadedUpdate;

    ConvertedPartFileSendAction(MenuUpdateViewModel menuUpdateViewModel, File file, DownloadedUpdate downloadedUpdate) {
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
        // The long part number stored on the downloaded update is converted to its short form
        // before sending; the raw value is not passed on.
        String shortPartNumber = DeviceSupport.convertGarminPartNumberToShort(this.downloadedUpdate.getGarminPartNumber());
        this.controller.checkConnectionTypeAndSendOrError(name, shortPartNumber);
    }
}
