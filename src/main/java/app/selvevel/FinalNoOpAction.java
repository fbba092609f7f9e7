/*
 * Stateless action whose invoke runs an empty body and returns Unit, for callers that need a
 * Function0 that does nothing.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinalNoOpAction extends Lambda implements Function0 {

    public static final FinalNoOpAction INSTANCE = new FinalNoOpAction();

    FinalNoOpAction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
    }
}
