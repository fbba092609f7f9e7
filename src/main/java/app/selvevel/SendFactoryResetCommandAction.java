/*
 * Deferred click action holding the update view model; each invocation forwards to its factory
 * reset command sender and returns Unit, with no confirmation step here.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SendFactoryResetCommandAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;

    SendFactoryResetCommandAction(MenuUpdateViewModel menuUpdateViewModel) {
        super(0);
        this.controller = menuUpdateViewModel;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        this.controller.sendFactoryResetCommand();
    }
}
