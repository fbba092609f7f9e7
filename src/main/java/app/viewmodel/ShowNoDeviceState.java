package app.viewmodel;

import android.view.View;
import app.headunit.CymeToState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shows only the no-device view and clears the unit-list flag. 0 is View.VISIBLE, 8 is View.GONE.
 */
final class ShowNoDeviceState extends Lambda implements Function1 {
  public static final ShowNoDeviceState INSTANCE = new ShowNoDeviceState();

  ShowNoDeviceState() {
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    invokeVoid((CymeToState) o);
    return Unit.INSTANCE;
  }

  public final void invokeVoid(CymeToState $this$updateState) {
    Intrinsics.checkNotNullParameter($this$updateState, "$this$updateState");
    $this$updateState.setShouldInitializeUnitList(false);
    $this$updateState.setLeaveButtonVisibility(View.GONE);
    $this$updateState.setNoDeviceFoundVisibility(View.VISIBLE);
    $this$updateState.setSearchingForUnitsVisibility(View.GONE);
  }
}
