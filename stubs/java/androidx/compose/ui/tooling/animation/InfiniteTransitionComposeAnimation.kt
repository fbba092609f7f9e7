/*
 * Stand-in for Compose ui-tooling's InfiniteTransitionComposeAnimation: ui-tooling's animation
 * classes need androidx.compose.animation:animation-tooling-internal, which no registry here
 * serves. It holds only what animation.clock.TransitionDuration reads: the InfiniteTransition.
 */
package androidx.compose.ui.tooling.animation

import androidx.compose.animation.core.InfiniteTransition

class InfiniteTransitionComposeAnimation(val animationObject: InfiniteTransition)
