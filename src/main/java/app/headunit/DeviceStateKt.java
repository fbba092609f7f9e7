package app.headunit;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceStateKt {
    /**
     * Runs block on the given state in place and returns that same instance; no copy is made.
     */
    public static final TitleBarUiState updateState(TitleBarUiState titleBarUiState, Function1<? super TitleBarUiState, Unit> block) {
        Intrinsics.checkNotNullParameter(titleBarUiState, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        block.invoke(titleBarUiState);
        return titleBarUiState;
    }
}
