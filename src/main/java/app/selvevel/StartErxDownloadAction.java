/*
 * Click action that starts an ERX download for one update, using the view model's
 * processedPartNumbers list to avoid starting the same part twice.
 */
package app.selvevel;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import update.AvailableUpdate;

final class StartErxDownloadAction extends Lambda implements Function0 {

    final MenuUpdateViewModel viewModel;

    final AvailableUpdate update;

    StartErxDownloadAction(MenuUpdateViewModel menuUpdateViewModel, AvailableUpdate availableUpdate) {
        super(0);
        this.viewModel = menuUpdateViewModel;
        this.update = availableUpdate;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    // Starts the download only if this part number is not already being handled
    public final void invokeAction() {
        ArrayList arrayList = this.viewModel.processedPartNumbers;
        AvailableUpdate availableUpdate = this.update;
        if (arrayList.contains(availableUpdate.getGarminPartNumber())) {
            return;
        }
        // The part number is added before the flow starts and stays listed until something removes
        // it, so repeated invocations in the meantime return early.
        this.viewModel.processedPartNumbers.add(availableUpdate.getGarminPartNumber());
        this.viewModel.startErxDownloadFlow(availableUpdate);
    }
}
