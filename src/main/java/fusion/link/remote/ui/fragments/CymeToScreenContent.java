/*
 * Compose restart callback for CymetoScreen: when invoked with a Composer, it calls
 * SourceAndCymeToFragment._access$CymetoScreen with the fragment and state captured at
 * construction. It passes the stored changed flags with bit 0 set, after running them through
 * updateChangedFlags.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.headunit.CymeToState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Restart lambda that re-runs CymetoScreen with the fragment and state captured when it was
 * created.
 */
final class CymeToScreenContent extends Lambda implements Function2 {
   final SourceAndCymeToFragment fragment;
   final CymeToState state;
   final int changed;

   CymeToScreenContent(SourceAndCymeToFragment fragment, CymeToState state, int changed) {
      super(2);
      this.fragment = fragment;
      this.state = state;
      this.changed = changed;
   }

   /**
    * The int argument is ignored. Only the flags captured at construction decide how the screen is
    * recomposed.
    */
   public final void invoke(Composer composer, int force) {
      int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      SourceAndCymeToFragment._access$CymetoScreen(this.fragment, this.state, composer, updateChangedFlags);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      this.invoke((Composer)p1, ((Number)p2).intValue());
      return Unit.INSTANCE;
   }
}
