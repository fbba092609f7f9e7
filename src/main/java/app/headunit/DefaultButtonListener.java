/*
 * Zero-argument callback that does nothing, kept as one shared INSTANCE so it can serve as a
 * default listener. invoke calls the empty invokeVoid and returns Unit.INSTANCE.
 */
package app.headunit;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DefaultButtonListener extends Lambda implements Function0 {
    public static final DefaultButtonListener INSTANCE = new DefaultButtonListener();

    DefaultButtonListener() {
        super(0);
    }

    public final void invokeVoid() {
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }
}
