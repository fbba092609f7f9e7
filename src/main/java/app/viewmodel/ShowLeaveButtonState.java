package app.viewmodel;

import android.view.View;
import app.headunit.CymeToState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shows only the leave button and clears the unit-list flag. 0 and 8 are View.VISIBLE and
 * View.GONE, so one view shows.
 */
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

  public final void invokeVoid(CymeToState $this$updateState) {
    Intrinsics.checkNotNullParameter($this$updateState, "$this$updateState");
    $this$updateState.setShouldInitializeUnitList(false);
    $this$updateState.setLeaveButtonVisibility(View.VISIBLE);
    $this$updateState.setNoDeviceFoundVisibility(View.GONE);
    $this$updateState.setSearchingForUnitsVisibility(View.GONE);
  }
}
