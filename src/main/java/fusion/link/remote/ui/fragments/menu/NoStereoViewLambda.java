/*
 * Runs the fragment's NoStereoView again from a Compose recompose scope, passing the two flags and
 * the changed flags captured when the lambda was built.
 */
package fusion.link.remote.ui.fragments.menu;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

final class NoStereoViewLambda extends Lambda implements Function2 {
   final MenuSelectHeadUnitFragment fragment;
   final boolean flagOne;
   final boolean flagTwo;
   final int changedFlags;

   NoStereoViewLambda(MenuSelectHeadUnitFragment fragment, boolean flagOne, boolean flagTwo, int changedFlags) {
      super(2);
      this.fragment = fragment;
      this.flagOne = flagOne;
      this.flagTwo = flagTwo;
      this.changedFlags = changedFlags;
   }

   public Object invoke(Object composer, Object changed) {
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(Composer $composer, int $changed) {
      // Uses the captured flags with 1 ORed in, passed through updateChangedFlags. The $changed
      // argument passed to this call is not used.
      int changedInt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      MenuSelectHeadUnitFragment._access$NoStereoView(this.fragment, this.flagOne, this.flagTwo, $composer, changedInt);
   }
}
