// TextForegroundStyle, BrushStyle and lerpDiscrete are internal to Compose UI text
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.color

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.BrushStyle
import androidx.compose.ui.text.style.TextForegroundStyle

/**
 * Two brush styles keep a discrete brush switch but blend alpha linearly. A brush paired with a
 * color switches the whole style discretely. Two color styles blend their colors.
 */
internal fun lerp(start: TextForegroundStyle, stop: TextForegroundStyle, fraction: Float) = when {
    start is BrushStyle || stop is BrushStyle ->
        if(start is BrushStyle && stop is BrushStyle) {
            TextForegroundStyle.from(
                    brush = androidx.compose.ui.text.lerpDiscrete<Brush>(start.brush, stop.brush, fraction),
                    alpha = androidx.compose.ui.util.lerp(
                            start.alpha,
                            stop.alpha,
                            fraction
                    )
            )
        } else {
            // The brush and color cases have no common blend, so the whole style is picked
            // discretely.
            androidx.compose.ui.text.lerpDiscrete<TextForegroundStyle>(start, stop, fraction)
        }
    else -> {
        TextForegroundStyle.from(
                color = androidx.compose.ui.graphics.lerp(
                        start = start.color,
                        stop = stop.color,
                        fraction = fraction
                )
        )

    }
}

/**
 * Scales the current alpha by the factor, so alpha 0.8 with factor 0.5 gives 0.4. A NaN factor, or
 * one of 1 or more, returns the color unchanged.
 */
fun Color.modulate(alpha: Float): Color {
    return if (alpha.isNaN() || alpha >= 1.0f) {
        this
    } else {
        this.copy(alpha = this.alpha * alpha)
    }
}
