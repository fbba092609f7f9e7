package app.selvevel;

import kd.Unit;
import xd.Function0;
import yd.Lambda;

/**
 * Click action that asks the view model to send the NRX command on every invocation.
 */
final class SendNrxCommandAction extends Lambda implements Function0 {
    final MenuUpdateViewModel controller;

    SendNrxCommandAction(MenuUpdateViewModel menuUpdateViewModel) {
        super(0);
        this.controller = menuUpdateViewModel;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        MenuUpdateViewModel._access$sendNrxCommand(this.controller);
    }
}
