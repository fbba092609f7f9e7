package app.selvevel;

import kd.Unit;
import xd.Function0;
import yd.Lambda;

/**
 * Click action that asks the view model to send the factory reset command on every invocation.
 */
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
        MenuUpdateViewModel._access$sendFactoryResetCommand(this.controller);
    }
}
