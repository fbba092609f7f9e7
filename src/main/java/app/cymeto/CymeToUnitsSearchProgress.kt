/*
 * Fills the available space with a centered column that shows a localized searching-for-head-units
 * message above a spinning progress indicator in the app's green color. It takes no parameters and
 * holds no state, so the caller decides when it is shown.
 */
package app.cymeto

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

@Composable
fun CymeToUnitsSearchProgress() {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.TXT_SEARCHING_FOR_HEADUNITS_STR),
            modifier = Modifier
                .padding(8.dp),
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // No progress value is passed, so the indicator spins indefinitely. The horizontal padding
        // follows the 32dp size, so it is taken from inside that box and the indicator draws in
        // the remaining 16dp of width.
        CircularProgressIndicator(
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
                .padding(start = 8.dp, end = 8.dp),
            color = colorResource(id = R.color.FusionGreen)
        )
    }
}
