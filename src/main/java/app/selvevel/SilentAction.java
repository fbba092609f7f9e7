package app.selvevel;

import kd.Unit;
import xd.Function0;
import yd.Lambda;

/**
 * Shared do-nothing action. Invoking it only returns Unit.
 */
final class SilentAction extends Lambda implements Function0 {
    public static final SilentAction INSTANCE = new SilentAction();

    SilentAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }
}
