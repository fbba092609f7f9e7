/*
 * Wraps a no-argument callback in a zero-arity Kotlin Lambda, so each invoke runs onClick once and
 * returns Unit.INSTANCE.
 */
package fenledex;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ClickCallbackForwarder extends Lambda implements Function0 {
  final Function0<Unit> onClick;

  ClickCallbackForwarder(Function0<Unit> onClick) {
    super(0);
    this.onClick = onClick;
  }

  @Override
  public Object invoke() {
    invokeCallback();
    return Unit.INSTANCE;
  }

  public final void invokeCallback() {
    this.onClick.invoke();
  }
}
