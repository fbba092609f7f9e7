/*
 * Single shared function that maps any item to null; the head-unit list uses it as the content
 * type, so all rows share one type.
 */
package fusion.link.remote.ui.fragments.menu;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullKeyFunction extends Lambda implements Function1 {
    public static final NullKeyFunction INSTANCE = new NullKeyFunction();

    public NullKeyFunction() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
