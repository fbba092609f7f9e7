/*
 * Five-argument callback that forwards a multi-room request from the fragment to its CymeTo view
 * model, passing the four integers and the system id in the same order.
 */
package fusion.link.remote.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EnableMultiRoomAction extends Lambda<Unit> implements Function5<Integer, Integer, Integer, Integer, String, Unit> {
   final SourceAndCymeToFragment fragment;

   EnableMultiRoomAction(SourceAndCymeToFragment fragment) {
      super(5);
      this.fragment = fragment;
   }

   /**
    * The view model is fetched through the fragment on every call rather than held here. The
    * generic overload throws while unboxing if any of the four Integer arguments is null.
    */
   public final void invoke(int profile, int slaveChannels, int delay, int configCurveMask, String systemId) {
      Intrinsics.checkNotNullParameter(systemId, "systemId");
      this.fragment.getCymeToViewModel().enableMultiRoom(profile, slaveChannels, delay, configCurveMask, systemId);
   }

   @Override
   public Unit invoke(Integer p1, Integer p2, Integer p3, Integer p4, String p5) {
      // A null systemId throws before the view model is called.
      this.invoke(p1.intValue(), p2.intValue(), p3.intValue(), p4.intValue(), p5);
      return Unit.INSTANCE;
   }
}
