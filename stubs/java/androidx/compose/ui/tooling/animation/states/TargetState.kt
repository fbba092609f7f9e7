/*
 * Stand-in for Compose ui-tooling's TargetState (see InfiniteTransitionComposeAnimation): an
 * animation's initial and target state.
 */
package androidx.compose.ui.tooling.animation.states

data class TargetState<T>(val initial: T, val target: T)
