/*
 * Singleton zero-argument function whose invocation does nothing and returns Unit, for places that
 * require a Function0 but have no work to do.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlankAction extends Lambda implements Function0 {
    public static final BlankAction INSTANCE = new BlankAction();

    BlankAction() {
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
