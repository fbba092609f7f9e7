/*
 * A one-argument function singleton that switches a CymeToState to showing only the leave button.
 * It hides the no-device message and searching indicator and clears the unit-list initialization
 * request.
 */
package app.viewmodel;

import android.view.View;
import app.headunit.CymeToState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowLeaveButtonState extends Lambda implements Function1 {
  public static final ShowLeaveButtonState INSTANCE = new ShowLeaveButtonState();

  ShowLeaveButtonState() {
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    invokeVoid((CymeToState) o);
    return Unit.INSTANCE;
  }

  public final void invokeVoid(CymeToState cymeToState) {
    // All four properties are set, so nothing shown by an earlier state stays visible.
    Intrinsics.checkNotNullParameter(cymeToState, "cymeToState");
    cymeToState.setShouldInitializeUnitList(false);
    cymeToState.setLeaveButtonVisibility(View.VISIBLE);
    cymeToState.setNoDeviceFoundVisibility(View.GONE);
    cymeToState.setSearchingForUnitsVisibility(View.GONE);
  }
}
