package app.ui.slider

import android.util.TypedValue
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R
import app.controller.ControllerHolder

/**
 * Slider centred on zero over -range..range. The coloured line runs from the midpoint to the
 * value, and a white dot marks the value. Outside a drag the value follows zoneValue; during a
 * drag it follows the finger.
 */
@Composable
fun SymmetricHorizontalSlider(
    zoneId: Byte,
    range: Int,
    isActive: Boolean,
    prefixNegative: String?,
    prefixPositive: String?,
    valueComponentsDistance: Dp,
    zoneName: String,
    isSmallScreen: Boolean,
    zoneValue: Int,
    update: (value: Float, zoneId: Byte) -> Unit,
    makeSliderActiveWhenPressed: () -> Unit,
){
    val horizontalPadding = 20f
    val zoneNameLength = 120f
    val sliderLength = if(isSmallScreen) {
        // All widths are in dp. Subtract the value column, the row's 12dp start and end padding
        // (24), the Box's padding on both sides, and, on small screens, the name column beside the
        // slider. For example, width 400 with a value column of 60 on a large screen gives 400 -
        // 60 - 24 - 40 = 276.
        LocalConfiguration.current.smallestScreenWidthDp.toFloat() - valueComponentsDistance.value - 24f - 20f *2 - zoneNameLength
    }else{
        LocalConfiguration.current.screenWidthDp.toFloat() - valueComponentsDistance.value - 24f - horizontalPadding - horizontalPadding
    }
    val color = colorResource( if(isActive) R.color.FusionGreen else R.color.LightGrey)



    // Using MutableState to store and update slider value
    var sliderState = remember { mutableStateOf(zoneValue.toFloat())}

    // Remember interaction source and observe dragging state
    val interactionSource = remember { MutableInteractionSource() }
    // While not dragged, every recomposition resets the local value to zoneValue, so a value set
    // by the caller wins. A drag's value is kept only until the drag ends.
    val isDragged by interactionSource.collectIsDraggedAsState()

    // Ensure slider value resets when dragging ends
    if(!isDragged) sliderState.value = zoneValue.toFloat()

    // The tap handler below starts once, so it reads the latest value and callback through these.
    val currentZoneValue by rememberUpdatedState(zoneValue)
    val currentMakeSliderActive by rememberUpdatedState(makeSliderActiveWhenPressed)

    // Define slider value range
    val sliderValueRange = -range.toFloat()..range.toFloat()

    // Column for slider layout
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(bottom = 24.dp)
            .pointerInput(Unit) {
                // Tapping anywhere in the column activates this zone. It also seeds
                // zoneValueToSend with this zone's value, so the next drag is compared against
                // this zone and not the last one sent.
                detectTapGestures(
                    onTap = {
                        // Tap on slider makes it active
                        currentMakeSliderActive()
                        ControllerHolder.getMainControllerInstance().audioController.zoneValueToSend = currentZoneValue
                    }
                )
            }
    ) {
        // Row for title (small screen layout), slider and value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp,
                    end = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Small screens put the name left of the slider. Large screens put it in a row below.
            if(isSmallScreen) {
                Column(
                    modifier = Modifier
                        .width(zoneNameLength.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = zoneName,
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = color,
                        fontSize = 18.sp,
                    )
                }
            }
            // Main slider container
            Box(
                modifier = Modifier.width((horizontalPadding * 2 + sliderLength).dp),
                contentAlignment = Alignment.Center
            ){
                // Actual slider
                Slider(
                    value = getSliderValue(sliderState = sliderState), // Slider's current value
                    onValueChange = { newValue ->
                        // Update slider value while dragging is active
                        if (isDragged) {
                            // Only a drag changes the local value. Changes from other sources are
                            // dropped and replaced by zoneValue on the next recomposition.
                            sliderState.value = newValue
                            // Notify listener about the change
                            if(isSignificantDifference(sliderState.value))
                                // update fires only when the whole-number part changes. Moving
                                // from 3.2 to 3.8 sends nothing; moving to 4.1 sends once.
                                update(sliderState.value, zoneId)
                        }
                        if (isActive) {
                            // An already active zone skips the activation below.
                            return@Slider
                        }else {
                            // Press on slider and make it active if it was not active on this moment
                            makeSliderActiveWhenPressed()
                            ControllerHolder.getMainControllerInstance().audioController.zoneValueToSend = zoneValue
                        }
                              },
                    valueRange = sliderValueRange,
                    interactionSource = interactionSource,
                    // Hide default thumb
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Transparent,
                        activeTrackColor = colorResource(R.color.FusionDarkGrey),
                        inactiveTrackColor = colorResource(R.color.FusionDarkGrey),
                    )
                )

                // Calculate thumb position dynamically
                val thumbOffset = convertDipToFloat(getOffsetFromValue(getSliderValue(sliderState),
                    sliderValueRange, sliderLength))
                // The Canvas has no size, so the Box centres it and x = 0 is the slider's
                // midpoint. The line end equals the thumb offset minus half the width. With range
                // 10, value 5 and a 200dp slider: 150 - 100 = 50dp right of centre, in px.
                val lineEndX = getEndPositionInFloat(getSliderValue(sliderState), range,
                                                    sliderLength, thumbOffset)

                // Widened slider length for the dot position
                val maxLeft = 12f + sliderLength
                // The dot uses a track 12dp longer, so at the extremes it sits 6dp beyond the
                // line's end.
                val thumbOffsetWithMaxWidth = convertDipToFloat(getOffsetFromValue(getSliderValue(sliderState),
                    sliderValueRange, maxLeft))
                // Calculate line end position
                val lineEndXWithMaxWidth = getEndPositionInFloat(getSliderValue(sliderState), range,
                                                                    maxLeft, thumbOffsetWithMaxWidth)
                // DrawScope works in px, so the 10dp radius is converted first.
                val dotRadius = convertDipToFloat(10f)

                // Draw slider line
                Canvas(modifier = Modifier) {
                    // Connecting line
                    drawLine(
                        color = color,
                        start = Offset(0f, 0f),
                        end = Offset(lineEndX, 0f),
                        strokeWidth = if(isSmallScreen) 6f else 12f,
                    )
                    // Draw dot at max length
                    drawCircle(
                        color = Color.White,
                        radius = dotRadius,
                        center = Offset(lineEndXWithMaxWidth, 0f),
                    )
                }
            }
            // Displayed value of slider
            Column(
                modifier = Modifier
                    .width(valueComponentsDistance),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This shows the live local value, so the text follows the finger during a drag.
                Text(
                    text = getTextOfValueWithPrefix(
                        prefixPositive,
                        prefixNegative,
                        sliderState.value
                    ),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = color,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Row for title (big screen layout)
        if(!isSmallScreen) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = horizontalPadding.dp,
                       end = horizontalPadding.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = zoneName,
                    modifier = Modifier.fillMaxWidth(),
                    color = color,
                    fontSize = 18.sp,
                )
            }
        }
    }
}

/**
 * Converts density-independent pixels (dp) to absolute pixels (px).
 * @return The equivalent pixel value.
 */
@Composable
private fun convertDipToFloat(dp: Float): Float {
    val displayMetrics = LocalContext.current.resources.displayMetrics
    // For example, at density 2.0, 10dp gives 20px.
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        displayMetrics
    )
    return px
}

private fun getSliderValue(sliderState: MutableState<Float>): Float{
    return sliderState.value
}

/**
 * Calculates the end position of the slider line in pixels.
 * Used for drawing the slider track correctly on the canvas.
 * @param sliderValue The current slider value.
 * @param sliderMaxValueInt The maximum value for scaling.
 * @param sliderLength The total available width of the slider.
 * @param thumbOffset The calculated thumb position in absolute pixels.
 * @return The end position in absolute pixels.
 */
@Composable
private fun getEndPositionInFloat(sliderValue: Float, sliderMaxValueInt: Int, sliderLength: Float, thumbOffset: Float): Float{
    val offsetDip = getOffsetFromValue(sliderValue, -sliderMaxValueInt.toFloat()..sliderMaxValueInt.toFloat(),
                                sliderLength)
    return if(offsetDip < 0) {
        thumbOffset + convertDipToFloat(-getSliderOffsetAtExtremes(sliderMaxValueInt, sliderLength))
    }else{
        thumbOffset - convertDipToFloat(getSliderOffsetAtExtremes(sliderMaxValueInt, sliderLength))
    }
}

/**
 * Maps the slider value to its horizontal offset in density-independent pixels (dp).
 * @param value The current slider value.
 * @param range The value range of the slider.
 * @param maxWidthInDp The maximum slider length in dp.
 * @return The calculated offset in dp.
 */
private fun getOffsetFromValue(value: Float, range: ClosedFloatingPointRange<Float>, maxWidthInDp: Float): Float {
    // Values outside the range are clamped first. If the range is zero, the ratio falls back to 0
    // instead of dividing by zero. Value 0 in -10..10 over 200dp gives 0.5 * 200 = 100.
    val coercedValue = value.coerceIn(range.start, range.endInclusive)
    val totalRange = range.endInclusive - range.start
    val valueRatio = if (totalRange == 0f) 0f else (coercedValue - range.start) / totalRange
    return valueRatio.coerceIn(0f, 1f) * maxWidthInDp
}

/**
 * Calculates the offset for values at the extreme ends of the slider range.
 * This is used to correctly place the end of the slider.
 * @param sliderMaxValueInt The maximum value of the slider.
 * @param maxWidthInDp The maximum slider length in dp.
 * @return The offset in dp.
 */
@Composable
private fun getSliderOffsetAtExtremes(sliderMaxValueInt: Int,  maxWidthInDp: Float): Float{
    // Any range above zero maps the maximum to the full width, so this always returns half the
    // width. A range of 0 returns 0.
    return  getOffsetFromValue(sliderMaxValueInt.toFloat(),
        -sliderMaxValueInt.toFloat()..sliderMaxValueInt.toFloat(), maxWidthInDp)/2
}

/**
 * Formats the slider value as a string, optionally adding a prefix for positive or negative values.
 * @param prefixPositive Prefix for positive values.
 * @param prefixNegative Prefix for negative values.
 * @param zoneValue The slider value.
 * @return The formatted string.
 */
fun getTextOfValueWithPrefix(prefixPositive: String?, prefixNegative: String?, zoneValue: Float): String{
    // toInt truncates toward zero. 9.7 gives 9, and anything between -1 and 1 shows as zero.
    val convertedValue = zoneValue.toInt()
    // Without a prefix, 1..9 is padded to two digits, for example 5 gives "05".
    if(convertedValue in 1..9){
        return if(prefixPositive != null) {
            "${prefixPositive}${convertedValue}"
        }else{
            // Return a formatted string with zero padding for positive values (prefixed with "0")
            "0${convertedValue}"
        }
    } else if(convertedValue > 9){
        return if(prefixPositive != null) {
            "${prefixPositive}${convertedValue}"
        }else{
            // Return value as a string without any prefix
            convertedValue.toString()
        }
    }else if(convertedValue == 0){
        // With a positive prefix, zero shows as "0" without the prefix. Without one, it shows as
        // "00".
        return if(prefixPositive != null) {
            // Return "0" without additional formatting
            convertedValue.toString()
        }else{
            // Return formatted string with zero padding
            "0${convertedValue}"
        }
    }else if(convertedValue in -9..-1){
        // Negative values show their magnitude after prefixNegative, so -3 with prefix "L" gives
        // "L3". Without a prefix the result is "-03".
        return if(prefixNegative != null) {
            "${prefixNegative}${(-zoneValue).toInt()}"
        }else{
            // Return formatted string with zero padding and negative prefix
            "-0${(-zoneValue).toInt()}"
        }
    } else {
        // Without a prefix, values of -10 and below show with their own minus sign, for example
        // "-12".
        return if(prefixNegative != null) {
            "${prefixNegative}${(-zoneValue).toInt()}"
        }else{
            // Return value as a string without any prefix
            convertedValue.toString()
        }
    }
}

/**
 * Side effect: stores the truncated value as zoneValueToSend whenever it differs. A second call
 * with the same whole number returns false.
 */
fun isSignificantDifference(value: Float) : Boolean{
    val convertedValue = value.toInt()
    if(convertedValue != ControllerHolder.getMainControllerInstance().audioController.zoneValueToSend){
        ControllerHolder.getMainControllerInstance().audioController.zoneValueToSend = convertedValue
        return true
    }else return false
}
