package fusion.link.remote.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adapter that passes the five multi-room settings from the UI to the party-bus view model
 * unchanged.
 */
final class EnableMultiRoomAction extends Lambda implements Function5 {
   final SourceAndCymeToFragment fragment;

   EnableMultiRoomAction(SourceAndCymeToFragment fragment) {
      super(5);
      this.fragment = fragment;
   }

   public final void invoke(int profile, int slaveChannels, int delay, int configCurveMask, String systemId) {
      Intrinsics.checkNotNullParameter(systemId, "systemId");
      SourceAndCymeToFragment._access$getCymeToViewModel(this.fragment).enableMultiRoom(profile, slaveChannels, delay, configCurveMask, systemId);
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
      // The boxed arguments must be four Numbers and a String, or a ClassCastException is thrown.
      // A null systemId throws before the view model is called.
      this.invoke(((Number)p1).intValue(), ((Number)p2).intValue(), ((Number)p3).intValue(), ((Number)p4).intValue(), (String)p5);
      return Unit.INSTANCE;
   }
}
