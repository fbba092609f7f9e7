/*
 * A shared zero-argument Kotlin function that does nothing and returns Unit. SourceState uses
 * INSTANCE as its default click action, so default states compare equal.
 */
package app.menu;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void invokeVoid() {}

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }
}
