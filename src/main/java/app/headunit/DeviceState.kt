@file:JvmName("DeviceStateKt")

package app.headunit

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs block on the given state in place and returns that same instance; no copy is made.
 */
fun TitleBarUiState.updateState(block: TitleBarUiState.() -> Unit): TitleBarUiState {
    block()
    return this
}

/**
 * Runs block on a copy of the current state and publishes the copy, so collectors see a new
 * value; the previous instance is left as it was.
 */
fun MutableStateFlow<TitleBarUiState>.updateState(block: TitleBarUiState.() -> Unit) {
    value = value.copy().updateState(block)
}
