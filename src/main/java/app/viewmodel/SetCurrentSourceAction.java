/*
 * A zero-argument function that holds one SourceUiDto and, when invoked, asks the source
 * controller to make that entry's source id current.
 */
package app.viewmodel;

import app.controller.ControllerHolder;
import app.menu.SourceUiDto;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SetCurrentSourceAction extends Lambda implements Function0 {
  final SourceUiDto source;

  SetCurrentSourceAction(SourceUiDto source) {
    super(0);
    // Read only when invoked, not at construction.
    this.source = source;
  }

  @Override
  public Object invoke() {
    invokeUnit();
    return Unit.INSTANCE;
  }

  public final void invokeUnit() {
    ControllerHolder.getMainControllerInstance()
          .getSourceController()
          .setCurrentSource(source.getSourceId());
  }
}
