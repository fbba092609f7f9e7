/*
 * Keeps one composable lambda for the settings gear icon, created when the class loads with key
 * 506300575, which matches NoConnectionIconLambda's trace key, and returned by the getter as a
 * plain Function2 for IconButton content.
 */
package fenledex;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class HeadUnitToolbarNoConnectionSingletons {
  public static final HeadUnitToolbarNoConnectionSingletons INSTANCE = new HeadUnitToolbarNoConnectionSingletons();

  public static ComposableLambda noConnectionIcon = ComposableLambdaKt.composableLambdaInstance(506300575, false, NoConnectionIconLambda.INSTANCE);

  public final Function2<Composer, Integer, Unit> getLambda_1$Fusion_release() {
    return (Function2<Composer, Integer, Unit>) (Function2) noConnectionIcon;
  }
}
