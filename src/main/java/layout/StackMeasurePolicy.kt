/*
 * Measures each child with the parent's constraints and stacks them all at the top-left corner, so
 * later children are drawn over earlier ones. The layout takes the width of the widest child and
 * the height of the tallest. With no children the layout is 0 by 0, and a single child sets the
 * size by itself.
 */
package layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object StackMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        return when (measurables.size) {
            0 -> layout(0, 0) {}
            1 -> {
                val onlyMeasurable = measurables[0].measure(constraints)
                layout(onlyMeasurable.width, onlyMeasurable.height) {
                    onlyMeasurable.placeRelative(0, 0)
                }
            }
            else -> {
                val placeables = measurables.map { measurable -> measurable.measure(constraints) }
                // Both maxima start at 0, so two children of 40x10 and 20x30 give a 40x30 layout.
                var maximumWidth = 0
                var maximumHeight = 0
                val indices = placeables.indices
                indices.forEach { i ->
                    val placeable = placeables[i]
                    maximumWidth = maxOf(maximumWidth, placeable.width)
                    maximumHeight = maxOf(maximumHeight, placeable.height)
                }
                layout(maximumWidth, maximumHeight) {
                    indices.forEach { i ->
                        placeables[i].placeRelative(0, 0)
                    }
                }
            }
        }
    }
}
