/*
 * Holds the connected toolbar's back-arrow icon content as one composable lambda, created at class
 * load under key 347821936, the key ConnectionIconLambda also traces with; the getter returns it
 * cast to Function2.
 */
package fenledex;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class HeadUnitToolbarConnectionSingletons {
  public static final HeadUnitToolbarConnectionSingletons INSTANCE = new HeadUnitToolbarConnectionSingletons();

  public static ComposableLambda connectionIcon = ComposableLambdaKt.composableLambdaInstance(347821936, false, ConnectionIconLambda.INSTANCE);

  public final Function2<Composer, Integer, Unit> getLambda_1$Fusion_release() {
    return (Function2<Composer, Integer, Unit>) (Function2) connectionIcon;
  }
}
