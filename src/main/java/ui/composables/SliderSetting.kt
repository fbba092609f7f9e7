/*
 * Shows a titled horizontal slider between left and right chevron buttons, and a compact mode
 * hides the title and number row. The slider keeps a local value that follows the user's drag,
 * within a limit set by lastReported, and snaps back to the passed-in value when no drag is under
 * way. Changes reach the caller through onValueChange only when the whole-number part differs from
 * value. The chevrons just invoke their callbacks.
 */
package ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

@Composable
fun HorizontalSliderSetting(
    title: String, value: Float, lastReported: Float, compact: Boolean,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onValueChange: (Float) -> Unit, onValueChangeFinished: () -> Unit, onPlusClick : () -> Unit, onMinusClick : () -> Unit
) {
    // The Slider below shares this source, so isDragged tracks drags on that slider.
    val interactionSource = remember { MutableInteractionSource() }
    val isDragged by interactionSource.collectIsDraggedAsState()
    // The value is remembered once, and the next line resyncs it with value on each recomposition
    // outside a drag. The thumb therefore follows outside updates, but not while the user holds
    // it.
    var sliderValue by remember { mutableStateOf(value) }
    if (!isDragged ) sliderValue = value

    // Only accepts changes while dragging that are at most 1 above lastReported, and reports
    // a change only when its whole number differs from value.
    val sliderChange : (Float) -> Unit = remember(isDragged, lastReported, sliderValue, value, onValueChange){{
        // With lastReported at 40, a drag to 41.0 is accepted but 41.5 is dropped. A dropped move
        // leaves sliderValue unchanged, so the thumb stays put.
        if (isDragged && it <= lastReported + 1) {
            sliderValue = it
            // With value at 40, a move to 40.9 only moves the thumb, while a move to 41.2 reports
            // 41.2.
            if (sliderValue.toInt() != value.toInt()) onValueChange(sliderValue)
        }
    }}

    Column(
        modifier = Modifier
            .wrapContentHeight(Alignment.CenterVertically)
            .padding(8.dp)
    ) {
        // Compact mode skips this row, so neither the title nor the number is shown.
        if (!compact) Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = title, modifier = Modifier
                    .wrapContentHeight()
                    .weight(10f), color = Color.White, fontSize = 20.sp, fontFamily = FontFamily.SansSerif
            )
            // Shows the local value truncated, so 40.9 shows 40 during a drag.
            Text(
                text = sliderValue.toInt().toString(), modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f), color = Color.White, fontSize = 20.sp, fontFamily = FontFamily.SansSerif
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(id = R.drawable.ic_chevron_left), contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = onMinusClick)
                    .weight(1f)
                    .fillMaxHeight())
            // With steps set to 0 the slider is continuous. onValueChangeFinished is passed
            // straight through, so the caller learns when a drag ends.
            Slider(
                value = sliderValue, valueRange = valueRange, steps = 0, interactionSource = interactionSource,
                onValueChange = sliderChange, onValueChangeFinished = onValueChangeFinished,
                modifier = Modifier.weight(6f), colors = SliderDefaults.colors(
                    thumbColor = colorResource(R.color.White),
                    activeTrackColor = colorResource(R.color.FusionGreen),
                    inactiveTrackColor = colorResource(R.color.FusionGrey),
                    inactiveTickColor = colorResource(R.color.FusionGrey),
                    activeTickColor = colorResource(R.color.FusionGreen)
                )
            )
            // Like the left chevron, this only calls its callback, and the thumb moves only once
            // value changes.
            Image(painter = painterResource(id = R.drawable.ic_chevron_right), contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = onPlusClick)
                    .weight(1f)
                    .fillMaxHeight())
        }
    }
}
