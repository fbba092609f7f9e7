/*
 * Wraps a Kotlin no-argument function so it can serve as the navigation library's navigate-up
 * listener, with equality and hashing taken from the wrapped function.
 */
package app.ui.listeners;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class NavigateUpFunctionAdapter implements AppBarConfiguration.OnNavigateUpListener, FunctionAdapter
{
    private final Function0 function;

    public NavigateUpFunctionAdapter(Function0 function)
    {
        this.function = function;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two adapters are equal when their wrapped functions are equal, whichever class
        // implements both interfaces.
        if (o instanceof AppBarConfiguration.OnNavigateUpListener && o instanceof FunctionAdapter)
        {
            return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate());
        } else
        {
            return false;
        }
    }

    @Override
    public Function<?> getFunctionDelegate()
    {
        return this.function;
    }

    @Override
    public int hashCode()
    {
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public boolean onNavigateUp()
    {
        // The function's result is cast to Boolean, so a null or non-Boolean result throws here.
        return ((Boolean) this.function.invoke()).booleanValue();
    }
}
