/*
 * Shows a localized no-devices-found message in white, centered both horizontally and vertically
 * across all the available space.
 */
package app.cymeto

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

@Composable
fun NoDeviceFound() {
    // fillMaxSize lets contentAlignment center the text within the whole area, and
    // TextAlign.Center also centers each line when the message wraps.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(id = R.string.TXT_No_Devices_Found), color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
