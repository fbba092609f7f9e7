/*
 * Draws the filled back-arrow icon with no content description; one shared INSTANCE exists, and
 * HeadUnitToolbarConnectionSingletons wraps it as the content of the connected toolbar's back
 * button.
 */
package fenledex;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import ui.composables.ComposeJavaCalls;

final class ConnectionIconLambda extends Lambda implements Function2 {
  public static final ConnectionIconLambda INSTANCE = new ConnectionIconLambda();

  ConnectionIconLambda() {
    super(2);
  }

  @Override
  public Object invoke(Object o, Object o2) {
    invoke((Composer) o, ((Number) o2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer composer, int i) {
    // Mask 11 keeps bit 0 and the bits worth 2 and 8: i = 2 means nothing is forced or changed, so
    // a skipping composer keeps the last icon, while i = 3 (bit 0 set) gives 3 & 11 = 3 and
    // redraws it.
    if ((i & 11) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(347821936, i, -1, "fusion.link.remote.ui.composables.fenledex.ComposableSingletons$HeadUnitToolbarConnectionKt.lambda-1.<anonymous> (HeadUnitToolbarConnection.kt:24)");
    }
    ComposeJavaCalls.Icon(ArrowBackKt.getArrowBack(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, composer, 48, 12);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
