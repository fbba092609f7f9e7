/*
 * Coroutine body that applies each TitleBarUiState emitted to the title bar activity. For each
 * value, invoke builds a fresh instance holding that value in uiState, then runs invokeSuspend on
 * it, which passes the state to the activity's consumeUiState. The body never suspends, so each
 * emission is handled in full before invoke returns.
 */
package fusion.link.remote.ui.activity;

import app.headunit.TitleBarUiState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "fusion.link.remote.ui.activity.BaseTitleBarPhoneActivity$collectFlows$1$1", f = "BaseTitleBarPhoneActivity.kt", l = {}, m = "invokeSuspend")
final class UiStateCollector extends SuspendLambda implements Function2<TitleBarUiState, Continuation<? super Unit>, Object> {
    Object uiState;
    final BaseTitleBarPhoneActivity activity;

    UiStateCollector(BaseTitleBarPhoneActivity baseTitleBarPhoneActivity, Continuation<? super UiStateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.activity = baseTitleBarPhoneActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        UiStateCollector uiStateCollector = new UiStateCollector(this.activity, (Continuation) continuation);
        // Each emission gets its own copy, so two collected values never share the uiState field.
        uiStateCollector.uiState = obj;
        return (Continuation) uiStateCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(TitleBarUiState titleBarUiState, Continuation<? super Unit> continuation) {
        return ((UiStateCollector) (Object) create(titleBarUiState, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The body has no suspension point, so the marker is fetched but never returned.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed resume result before any state is consumed.
        ResultKt.throwOnFailure(obj);
        BaseTitleBarPhoneActivity.consumeUiState(this.activity, (TitleBarUiState) this.uiState);
        return Unit.INSTANCE;
    }
}
