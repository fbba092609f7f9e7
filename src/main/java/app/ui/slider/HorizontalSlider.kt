/*
 * Draws one zone's slider with its name and a two-digit readout, green when the zone is active and
 * light grey otherwise. A local float state follows initialValue except while the thumb is
 * dragged. During a drag, accepted changes update that state and are reported through update,
 * together with zone, when isSignificantDifference allows. A tap on the column, or any value
 * change while inactive, calls makeSliderActiveWhenPressed and passes initialValue to the main
 * controller's audioController. The compact flag only decides whether the name sits left of the
 * slider or in its own row below.
 */
package app.ui.slider

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.controller.ControllerHolder
import fusion.link.remote.R

@Composable
fun HorizontalSlider(
    zone: Byte,
    isActive: Boolean,
    zoneName: String,
    initialValue: Int,
    sliderMax: Int,
    valueLimit: Int,
    compact: Boolean,
    update: (Float, Byte) -> Unit,
    makeSliderActiveWhenPressed: () -> Unit
) {
    // The remembered seed matters only on first composition, because the sync below overwrites it
    // on every recomposition without a drag.
    val sliderState = remember { mutableStateOf(initialValue.toFloat()) }
    val interactionSource = remember { MutableInteractionSource() }
    // This drag flag comes from the same interaction source given to the Slider, so it turns true
    // only for drags on the thumb or track; it gates both the sync below and which changes are
    // kept.
    val isSliderDragged by interactionSource.collectIsDraggedAsState()
    // While the user is not dragging, the slider follows the externally supplied value
    if (!isSliderDragged) {
        sliderState.value = initialValue.toFloat()
    }
    val colorRes = if (isActive) R.color.FusionGreen else R.color.LightGrey
    // The tap handler below starts once, so it reads the latest value and callback through these.
    val currentValue by rememberUpdatedState(initialValue)
    val currentMakeSliderActive by rememberUpdatedState(makeSliderActiveWhenPressed)
    Column(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .pointerInput(Unit) {
                // Since pointerInput is keyed on Unit, this detector is never restarted when
                // parameters change.
                detectTapGestures(
                    onTap = {
                        currentMakeSliderActive()
                        val audioController = ControllerHolder.getMainControllerInstance().audioController
                        audioController.setZoneValueToSend(currentValue)
                    }
                )
            },
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (compact) {
                Text(
                    modifier = Modifier.weight(0.2f),
                    text = zoneName,
                    fontSize = 18.sp,
                    color = colorResource(id = colorRes),
                    textAlign = TextAlign.Center
                )
            }
            Slider(
                value = sliderState.value,
                onValueChange = {
                    if (isSliderDragged && it <= valueLimit + 1) {
                        sliderState.value = it
                        // Only the new value is passed in, so update fires only for values this
                        // check accepts, while the readout shows every accepted value.
                        if (isSignificantDifference(sliderState.value)) {
                            update.invoke(sliderState.value, zone)
                        }
                    }
                    if (!isActive) {
                        // Unlike the tap handler, this reads the callback and initialValue
                        // captured in the current composition.
                        makeSliderActiveWhenPressed()
                        val audioController =
                            ControllerHolder.getMainControllerInstance().audioController
                        audioController.setZoneValueToSend(initialValue)
                    }
                },
                modifier = Modifier
                    .weight(0.7f),
                valueRange = 0f..sliderMax.toFloat(),
                colors = SliderDefaults.colors(
                    thumbColor = colorResource(id = R.color.White),
                    activeTrackColor = colorResource(id = colorRes),
                    inactiveTrackColor = colorResource(id = R.color.FusionDarkGrey),
                ),
                interactionSource = interactionSource
            )
            val valueToSet = sliderState.value
            // toInt truncates, so 7.6 shows as "07" and 10.9 as "10".
            val formattedSliderValue = if (valueToSet < 10) {
                "0${valueToSet.toInt()}"
            } else {
                valueToSet.toInt().toString()
            }

            Text(
                modifier = Modifier.weight(0.1f),
                text = formattedSliderValue,
                fontSize = 16.sp,
                color = colorResource(id = colorRes),
                textAlign = TextAlign.Center
            )
        }
        // In non-compact mode, the slider row's weights cover only the slider and readout, and the
        // name gets this full-width row.
        if (!compact) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = zoneName,
                    fontSize = 18.sp,
                    color = colorResource(id = colorRes),
                )
            }
        }
    }
}
