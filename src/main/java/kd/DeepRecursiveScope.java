package kd;

import od.Continuation;

import yd.DefaultConstructorMarker;

/**
 * Abstract scope through which a block requests a nested call via callRecursive.
 */
public abstract class DeepRecursiveScope<T, R> {
    public abstract Object callRecursive(T t, Continuation<? super R> continuation);

    private DeepRecursiveScope() {
    }

    public DeepRecursiveScope(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
