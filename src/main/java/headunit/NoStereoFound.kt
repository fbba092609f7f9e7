/*
 * A stateless composable that puts a green spinner above two lines of text in a full-screen
 * column. It keeps no search state of its own, so the screen that shows it decides when it
 * appears.
 */
package headunit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

/**
 * Shown while the head unit list is empty: the search goes on, with a hint on how to reach a
 * stereo.
 */
@Composable
fun NoStereoFound() {
    // Arrangement.Center places the whole group in the vertical middle. The 24dp side padding
    // keeps the centered text away from the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(color = colorResource(id = R.color.FusionGreen))
        Text(
            text = stringResource(id = R.string.TXT_SEARCHING_FOR_HEADUNITS_STR),
            color = colorResource(id = R.color.White),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 16.dp)
        )
        // A smaller grey hint placed 8dp under the white title, while the title sits 16dp under
        // the spinner.
        Text(
            text = stringResource(id = R.string.TXT_PLEASE_ESTABLISH_A_WIFI_CONNECTION_TO_THE_STEREO_STR),
            color = colorResource(id = R.color.FusionGreyInstructions),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
