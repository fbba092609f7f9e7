package app.graphics.crossfade

import android.os.SystemClock
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.max
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.times
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter

/**
 * Painter that crossfades from [startPainter] to [endPainter] over [durationMillis].
 */
class CrossfadePainter(
	private var startPainter: Painter?,
	private val endPainter: Painter?,
	private val contentScale: ContentScale,
	private val durationMillis: Int,
	private val reverse: Boolean,
	private val sizeFallback: Boolean
) : Painter() {

	private var startTimeMillis = -1L
	private var finished = false

	// Incremented on every unfinished frame so the painter is invalidated and drawn again.
	private var drawCount by mutableIntStateOf(0)
	private var alpha by mutableFloatStateOf(1f)
	private var colorFilter by mutableStateOf<ColorFilter?>(null)

	override fun applyAlpha(alpha: Float): Boolean {
		this.alpha = alpha
		return true
	}

	override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
		this.colorFilter = colorFilter
		return true
	}

	override val intrinsicSize: Size
		get() {
			// A null painter counts as Size.Zero, so it never makes the result Unspecified.
			val startSize = startPainter?.intrinsicSize ?: Size.Zero
			val endSize = endPainter?.intrinsicSize ?: Size.Zero
			return if (startSize != Size.Unspecified && endSize != Size.Unspecified) {
				Size(
					width = max(startSize.width, endSize.width),
					height = max(startSize.height, endSize.height)
				)
			} else if (sizeFallback && startSize != Size.Unspecified) {
				startSize
			} else if (sizeFallback && endSize != Size.Unspecified) {
				endSize
			} else {
				Size.Unspecified
			}
		}

	override fun DrawScope.onDraw() {
		// If the animation has finished skip all of the normal work.
		if (finished) {
			drawScaled(endPainter, alpha)
			return
		}

		// Set the start time of the animation to the current system time if we haven't received one
		// yet.
		val uptimeMillis = SystemClock.uptimeMillis()
		// -1 marks "not started": the clock starts at the first drawn frame, not at construction.
		if (startTimeMillis == -1L) {
			startTimeMillis = uptimeMillis
		}

		// Calculate the current time progress of the animation. It is clamped to between 0.0 and
		// 1.0 where it is used for the alpha values.
		val progress = ((uptimeMillis - startTimeMillis).toFloat() / durationMillis)

		// Draw the start and end painters.
		val startAlpha: Float
		val endAlpha: Float
		if (reverse) {
			endAlpha = alpha * progress.coerceIn(0f, 1f)
			// Start fades out as end fades in, so their alphas always sum to alpha.
			startAlpha = alpha - endAlpha
		} else {
			// Start keeps the full alpha beneath end, which is drawn on top as it fades in.
			startAlpha = alpha
			endAlpha = alpha * progress.coerceIn(0f, 1f)
		}
		finished = progress >= 1f
		drawScaled(startPainter, startAlpha)
		drawScaled(endPainter, endAlpha)

		// We're finished with the animation loop.
		if (finished) {
			// Dropping startPainter releases it; later frames take the finished path and draw only
			// endPainter.
			startPainter = null
			// We have more work to do, so invalidate and start the next rendering pass.
		} else {
			drawCount++
		}
	}

	/** Draw [painter] into this [DrawScope] with the correct size and alpha. */
	private fun DrawScope.drawScaled(painter: Painter?, alpha: Float) {
		if (painter == null || alpha <= 0f) return

		val srcSize = painter.intrinsicSize
		val dstSize = size
		val scaledSize = if (srcSize == Size.Unspecified || srcSize.isEmpty() ||
			dstSize == Size.Unspecified || dstSize.isEmpty()
		) {
			dstSize
		} else {
			srcSize * contentScale.computeScaleFactor(srcSize, dstSize)
		}

		if (dstSize == Size.Unspecified || dstSize.isEmpty()) {
			with(painter) { draw(scaledSize, alpha, colorFilter) }
		} else {
			val dx = (dstSize.width - scaledSize.width) / 2
			val dy = (dstSize.height - scaledSize.height) / 2
			// Centres the scaled content: dst 100x100 and scaled 80x60 give dx=10, dy=20.
			drawContext.transform.inset(dx, dy, dx, dy)
			with(painter) { draw(scaledSize, alpha, colorFilter) }
			// Undo the inset so the transform is restored for the next painter and later drawing.
			drawContext.transform.inset(-dx, -dy, -dx, -dy)
		}
	}
}
