/*
 * Runs a DeepRecursiveFunction on one input by building a fresh DeepRecursiveScopeImpl around its
 * block and that input, then returning what runCallLoop produces.
 */
package kd;

import kotlin.Result;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

public final class DeepRecursiveKt {
    /**
     * Set once, at class load, to the coroutine-suspended marker object.
     */
    static final Object undefinedResult;

    static {
        Object constructor_impl;
        Result.Companion companion = Result.Companion;
        // A successful Result is the value itself; Java cannot name Result's constructor.
        constructor_impl = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        undefinedResult = constructor_impl;
    }

    public static final <T, R> R invoke(DeepRecursiveFunction<T, R> deepRecursiveFunction, T t) {
        Intrinsics.checkNotNullParameter(deepRecursiveFunction, "<this>");
        return new DeepRecursiveScopeImpl<>(deepRecursiveFunction.getBlock$kotlin_stdlib(), t).runCallLoop();
    }
}
