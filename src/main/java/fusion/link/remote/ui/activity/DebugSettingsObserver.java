/*
 * Passes each value a LiveData delivers to a wrapped Kotlin function; DebugSettingsActivity uses
 * it to observe StarRatingManager's rating state.
 */
package fusion.link.remote.ui.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Kotlin function to a LiveData observer.
final class DebugSettingsObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    DebugSettingsObserver(Function1 function) {
        this.function = function;
    }

    /**
     * Equality and hashing follow the wrapped function, so two adapters around the same function
     * compare equal and hash alike; any object that is not both an Observer and a FunctionAdapter
     * is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    /**
     * The function's return value is discarded.
     */
    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }
}
