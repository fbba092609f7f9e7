/*
 * No-argument callback that, each time it is invoked, tells the fragment's CymeTo view model that
 * the leave-group button was clicked, then returns Unit.
 */
package fusion.link.remote.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LeaveGroupAction extends Lambda<Unit> implements Function0<Unit> {
   final SourceAndCymeToFragment fragment;

   LeaveGroupAction(SourceAndCymeToFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   public final void leaveGroup() {
      this.fragment.getCymeToViewModel().leaveGroupButtonClicked();
   }

   @Override
   public Unit invoke() {
      this.leaveGroup();
      return Unit.INSTANCE;
   }
}
