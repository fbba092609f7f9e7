/*
 * Kotlin function-reference object bound to one StarRatingManager; invoking it calls that
 * manager's openCustomerSupport, the same call ContactSupportAction makes.
 */
package rating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ContactSupportFeedbackAction extends FunctionReferenceImpl implements Function0 {
    ContactSupportFeedbackAction(StarRatingManager manager) {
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
