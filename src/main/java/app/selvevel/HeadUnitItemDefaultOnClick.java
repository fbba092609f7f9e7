/*
 * Shared do-nothing click action that HeadUnitItemUiState falls back to when its onClick argument
 * is left out; invoking it only returns Unit.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HeadUnitItemDefaultOnClick extends Lambda implements Function0 {
    public static final HeadUnitItemDefaultOnClick INSTANCE = new HeadUnitItemDefaultOnClick();

    HeadUnitItemDefaultOnClick() {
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
