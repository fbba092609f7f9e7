/*
 * Draws the filled settings gear icon without a content description; its single INSTANCE is shared
 * through HeadUnitToolbarNoConnectionSingletons as the content of the settings IconButton.
 */
package fenledex;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import ui.composables.ComposeJavaCalls;

final class NoConnectionIconLambda extends Lambda implements Function2 {
  public static final NoConnectionIconLambda INSTANCE = new NoConnectionIconLambda();

  NoConnectionIconLambda() {
    super(2);
  }

  @Override
  public Object invoke(Object o, Object o2) {
    invoke((Composer) o, ((Number) o2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer composer, int i) {
    // Mask 11 counts only bit 0 and the bits worth 2 and 8: i = 2 lets a skipping composer leave
    // the icon as it is, but i = 10 gives 10 & 11 = 10 and the icon is drawn again.
    if ((i & 11) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(506300575, i, -1, "fusion.link.remote.ui.composables.fenledex.ComposableSingletons$HeadUnitToolbarNoConnectionKt.lambda-1.<anonymous> (HeadUnitToolbarNoConnection.kt:25)");
    }
    ComposeJavaCalls.Icon(SettingsKt.getSettings(Icons.Filled.INSTANCE), (String) null, (Modifier) null, 0L, composer, 48, 12);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
