/*
 * A one-argument function singleton that switches a CymeToState to requesting unit-list
 * initialization, with the leave button, no-device message and searching indicator all hidden.
 */
package app.viewmodel;

import android.view.View;
import app.headunit.CymeToState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InitUnitListState extends Lambda implements Function1 {
  public static final InitUnitListState INSTANCE = new InitUnitListState();

  InitUnitListState() {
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
    cymeToState.setShouldInitializeUnitList(true);
    cymeToState.setLeaveButtonVisibility(View.GONE);
    cymeToState.setNoDeviceFoundVisibility(View.GONE);
    cymeToState.setSearchingForUnitsVisibility(View.GONE);
  }
}
