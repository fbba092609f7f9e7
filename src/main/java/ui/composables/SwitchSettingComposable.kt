/*
 * Draws a settings row with a label and a switch, plus an optional gray subtext line beneath it.
 * Tapping anywhere on the row or moving the switch reports the new state through
 * switchCheckedChange, but only while enabled. When disabled, the label is drawn gray. The caller
 * owns the checked value and must pass the updated state back in for the switch to change.
 */
package ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

@Composable
fun SwitchSettingItem(
    text: String,
    subtext: String = "",
    checked: Boolean,
    enabled: Boolean = true,
    switchCheckedChange: (Boolean) -> Unit
) {

    Column {
        // The row has a fixed 72dp height and 8dp padding, and clicking it sends the inverse of
        // checked, so checked=true reports false.
        Row(
            modifier = Modifier
                .height(72.dp)
                .padding(8.dp)
                .fillMaxWidth()
                .clickable {
                    // The row stays clickable; the toggle is ignored while disabled
                    if (enabled) {
                        switchCheckedChange(!checked)
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text,
                Modifier.weight(1f),
                color = if (enabled) Color.White else Color.Gray,
                fontSize = 20.sp,
                fontFamily = FontFamily.SansSerif,
            )
            Switch(
                checked = checked,
                onCheckedChange = { isChecked ->
                    if (enabled) {
                        // The switch already ignores input when enabled is false; this check
                        // guards the callback the same way the row click does.
                        switchCheckedChange(isChecked)
                    }
                },
                enabled = enabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(R.color.FusionGreen),
                    uncheckedThumbColor = colorResource(R.color.FusionGrey),
                )
            )
        }
        // Empty subtext, the default, leaves out the second line entirely rather than drawing
        // padded blank space.
        if (subtext.isNotEmpty()) {
            Text(
                subtext,
                Modifier.padding(8.dp),
                color = Color.Gray,
                fontSize = 12.sp,
                fontFamily = FontFamily.SansSerif,
            )
        }
    }

}
