/*
 * A key function that ignores its argument and returns null for every item; the list uses the
 * INSTANCE copy.
 */
package app.cymeto;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NullKeyFunction extends Lambda implements Function1 {
    public static final NullKeyFunction INSTANCE = new NullKeyFunction();

    public NullKeyFunction() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
