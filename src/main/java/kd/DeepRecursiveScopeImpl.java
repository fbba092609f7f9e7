package kd;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

/**
 * Runs the block of a DeepRecursiveFunction in a loop instead of on the thread's stack:
 * callRecursive suspends the caller, and runCallLoop starts the nested call with the caller as its
 * continuation. This scope is the continuation of the outermost call.
 */
final class DeepRecursiveScopeImpl<T, R> extends DeepRecursiveScope<T, R> implements Continuation<Object> {
    private final Function3<DeepRecursiveScope<T, R>, T, Continuation<? super R>, Object> block;

    // The argument of the call that runCallLoop starts next.
    private T value;

    // Who waits for the current call; null once the outermost call has completed.
    private Continuation<Object> cont = this;

    // undefinedResult while no result waits to be handed on.
    private Object result = DeepRecursiveKt.undefinedResult;

    DeepRecursiveScopeImpl(Function3<DeepRecursiveScope<T, R>, T, Continuation<? super R>, Object> block, T value) {
        super(null);
        this.block = block;
        this.value = value;
    }

    @Override
    public Object callRecursive(T value, Continuation<? super R> continuation) {
        this.cont = (Continuation<Object>) (Continuation) continuation;
        this.value = value;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // Only the outermost call completes into this scope.
        this.cont = null;
        this.result = result;
    }

    final R runCallLoop() {
        while (true) {
            Object result = this.result;
            Continuation<Object> cont = this.cont;
            if (cont == null) {
                ResultKt.throwOnFailure(result);
                return (R) result;
            }
            if (result == DeepRecursiveKt.undefinedResult) {
                // The pending call either returns its value or suspends in callRecursive.
                Object r;
                try {
                    r = block.invoke(this, value, cont);
                } catch (Throwable e) {
                    cont.resumeWith(ResultKt.createFailure(e));
                    continue;
                }
                if (r != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    cont.resumeWith(r);
                }
            } else {
                this.result = DeepRecursiveKt.undefinedResult;
                cont.resumeWith(result);
            }
        }
    }
}
