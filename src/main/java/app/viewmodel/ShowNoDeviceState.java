/*
 * A one-argument function singleton that switches a CymeToState to showing only the no-device
 * message, with the leave button and searching indicator hidden and no unit-list initialization
 * requested.
 */
package app.viewmodel;

import android.view.View;
import app.headunit.CymeToState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowNoDeviceState extends Lambda implements Function1 {
  public static final ShowNoDeviceState INSTANCE = new ShowNoDeviceState();

  ShowNoDeviceState() {
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    // An argument that is not a CymeToState fails the cast, and the result is always Unit.
    invokeVoid((CymeToState) o);
    return Unit.INSTANCE;
  }

  public final void invokeVoid(CymeToState cymeToState) {
    Intrinsics.checkNotNullParameter(cymeToState, "cymeToState");
    cymeToState.setShouldInitializeUnitList(false);
    cymeToState.setLeaveButtonVisibility(View.GONE);
    cymeToState.setNoDeviceFoundVisibility(View.VISIBLE);
    cymeToState.setSearchingForUnitsVisibility(View.GONE);
  }
}
