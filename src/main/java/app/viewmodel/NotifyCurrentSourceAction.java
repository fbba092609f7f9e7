/*
 * A zero-argument function singleton that, on each call, has the source controller tell its
 * registered handlers which source is current, then returns Unit.
 */
package app.viewmodel;

import app.controller.ControllerHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotifyCurrentSourceAction extends Lambda implements Function0 {
  public static final NotifyCurrentSourceAction INSTANCE = new NotifyCurrentSourceAction();

  NotifyCurrentSourceAction() {
    super(0);
  }

  @Override
  public Object invoke() { invokeUnit();
    return Unit.INSTANCE;
  }

  public final void invokeUnit() {
    ControllerHolder.getMainControllerInstance()
          .getSourceController().notifyHandlersAboutTheCurrentSource();
  }
}
