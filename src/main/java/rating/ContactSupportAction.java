/*
 * Kotlin function-reference object bound to one StarRatingManager; invoking it calls that
 * manager's openCustomerSupport and returns Unit.
 */
package rating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ContactSupportAction extends FunctionReferenceImpl implements Function0 {
    ContactSupportAction(StarRatingManager manager) {
        // The arguments are arity 0, the bound receiver, the owner class, the method name, its JVM
        // signature and flags 0.
        super(0, manager, StarRatingManager.class, "openCustomerSupport", "openCustomerSupport()V", 0);
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        ((StarRatingManager) this.receiver).openCustomerSupport();
    }
}
