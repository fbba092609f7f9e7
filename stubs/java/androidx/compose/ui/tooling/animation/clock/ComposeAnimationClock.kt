/*
 * Stand-in for Compose ui-tooling's ComposeAnimationClock (see InfiniteTransitionComposeAnimation):
 * the clock of animation T in state TState, with only the member animation.clock.TransitionDuration
 * implements.
 */
package androidx.compose.ui.tooling.animation.clock

interface ComposeAnimationClock<T, TState> {
    /** The longest duration of the animation, in milliseconds. */
    val maxDuration: Long
}
