/*
 * Click action for the READY_TO_SEND state that holds the view model, the downloaded file and its
 * part number until it is invoked. Invoking it hands the file name and part number to the view
 * model, which checks the connection type and then sends or reports an error.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

final class SendDownloadedFileAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;
    final File file;
    final String garminPartNumber;

    SendDownloadedFileAction(MenuUpdateViewModel menuUpdateViewModel, File file, String str) {
        super(0);
        this.controller = menuUpdateViewModel;
        this.file = file;
        this.garminPartNumber = str;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        String name = this.file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "file.name");
        String str = this.garminPartNumber;
        // Only the bare file name is passed, not its path, along with the part number exactly as
        // the download reported it.
        this.controller.checkConnectionTypeAndSendOrError(name, str);
    }
}
