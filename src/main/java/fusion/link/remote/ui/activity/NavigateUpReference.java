/*
 * Adapts the activity's onSupportNavigateUp into a Kotlin Function0, so it can serve as the
 * navigation fallback handler.
 */
package fusion.link.remote.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class NavigateUpReference extends FunctionReferenceImpl implements Function0 {
    NavigateUpReference(Object o) {
        super(0, o, TutorialActivity.class, "onSupportNavigateUp", "onSupportNavigateUp()Z", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Boolean invoke() {
        return ((TutorialActivity) this.receiver).onSupportNavigateUp();
    }
}
