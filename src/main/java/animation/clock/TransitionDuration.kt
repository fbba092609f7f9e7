/*
 * Reports how long an infinite transition should run, acting as a clock for the Compose tooling.
 * The length is the longest single iteration among the transition's animations, converted to
 * nanoseconds and back to milliseconds. It is never less than what the supplied provider returns.
 */
package animation.clock

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.ui.tooling.animation.InfiniteTransitionComposeAnimation
import androidx.compose.ui.tooling.animation.clock.ComposeAnimationClock
import androidx.compose.ui.tooling.animation.states.TargetState

class TransitionDuration(
    val animation: InfiniteTransitionComposeAnimation,
    maxDuration: () -> Long
): ComposeAnimationClock<InfiniteTransitionComposeAnimation, TargetState<Any>> {
    private val maxDurationProvider = maxDuration

    init {
        TargetState(0, 0)
    }

    /**
     * This is recomputed on every read, so a changing provider changes the result. For example, a
     * 700 ms iteration with a provider returning 1000 gives 1000.
     */
    override val maxDuration: Long get() = Math.max(getMaxDurationPerIteration(), maxDurationProvider())

    /**
     * An empty animation list gives 0. For example, delay 100 ms and duration 300 ms with Reverse
     * gives 100 + 600 = 700 ms.
     */
    fun getMaxDurationPerIteration(): Long =
        (animation.animationObject.animations.maxOfOrNull { it.durationNanos() } ?: 0L).nanosToMillis()

    // One iteration: delay plus duration, with the duration counted twice for reversing repeats.
    @Suppress("UNCHECKED_CAST")
    private fun <T, V : AnimationVector> InfiniteTransition.TransitionAnimationState<T, V>.durationNanos(): Long {
        val spec = animationSpec as InfiniteRepeatableSpec<T>
        val repeatCount = if (spec.repeatMode == RepeatMode.Reverse) 2 else 1
        return with(spec.animation.vectorize(typeConverter)) {
            (delayMillis.toLong() + durationMillis * repeatCount).millisToNanos()
        }
    }
}

// Rounds up, so a part of a millisecond counts as a whole one.
private fun Long.nanosToMillis(): Long = (this + 999_999) / 1_000_000

/**
 * Multiplying by 1_000_000 makes 700 ms become 700_000_000 ns, and nanosToMillis turns that back
 * into exactly 700.
 */
private fun Long.millisToNanos(): Long = this * 1_000_000
