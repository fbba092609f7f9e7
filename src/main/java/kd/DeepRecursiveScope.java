/*
 * The base type for the scope a deep-recursive block runs in; callRecursive takes the next input
 * and a continuation for its result.
 */
package kd;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DeepRecursiveScope<T, R> {
    public abstract Object callRecursive(T t, Continuation<? super R> continuation);

    private DeepRecursiveScope() {
    }

    public DeepRecursiveScope(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
