/*
 * Renders a source as an outlined icon button with its name beneath it. SourceItem stacks
 * SourceButton over the label and passes its click handler straight through. The button holds its
 * own remembered border colour, which a click flashes green and a coroutine clears 300 ms later.
 * The caller's handler runs at once, without waiting for the flash.
 */
package ui.sources

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import fusion.link.remote.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SourceButton(selected: Boolean, colorRes: Int, iconRes: Int, onSourceButtonClick: () -> Unit) {

    val scope = rememberCoroutineScope()
    // This is seeded from colorRes only on first composition, so a later change to colorRes does
    // not reset it.
    var colorState by remember { mutableStateOf(colorRes) }

    val border = BorderStroke(
        1.dp,
        colorResource(id = if (selected) colorState else colorRes)
    )

    OutlinedButton(
        onClick = {

            if (selected) {
                // A click on an unselected button leaves the colour state untouched and only calls
                // the handler.
                colorState = R.color.FusionGreen

                // Briefly flash the border green, then clear it
                scope.launch {
                    delay(300)
                    // After this reset, a selected button keeps a transparent border until the
                    // item becomes unselected.
                    colorState = android.R.color.transparent
                }
            }

            onSourceButtonClick()
        },
        shape = RoundedCornerShape(12.dp),
        border = border,
        contentPadding = PaddingValues(0.dp),
    ) {
        // A null contentDescription treats the icon as decorative, so accessibility services get
        // no label for it.
        Image(painter = painterResource(id = iconRes), contentDescription = null)
    }
}

@Composable
fun SourceItem(
    iconRes: Int,
    name: String,
    buttonColorRes: Int,
    textColorRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SourceButton(selected, buttonColorRes, iconRes, onClick)
        Text(
            name,
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            color = colorResource(textColorRes)
        )
    }
}
