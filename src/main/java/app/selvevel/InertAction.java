/*
 * Zero-argument singleton function with an empty body; calling invoke just returns Unit and
 * changes no state anywhere.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InertAction extends Lambda implements Function0 {
    public static final InertAction INSTANCE = new InertAction();

    InertAction() {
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
