/*
 * A zero-argument function singleton that does nothing and returns Unit, for places that need a
 * callback but no action.
 */
package app.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
  public static final NoOpAction INSTANCE = new NoOpAction();

  NoOpAction() {
    super(0);
  }

  public final void invokeUnit() {
  }

  @Override
  public Object invoke() {
    invokeUnit();
    return Unit.INSTANCE;
  }
}
