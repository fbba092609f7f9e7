/*
 * Shows a warning card with a white warning message, a picture tied to the given path and an OK
 * button. The path goes to DspCollection.AmplifierCollection.getTrimpotFile with the current
 * context, and the result becomes the data of a Coil image request run by the caller's
 * ImageLoader. The composable keeps no state of its own. Tapping OK only calls onClick, so hiding
 * the card is up to the caller.
 */
package app.ui.dsp_settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import fusion.link.remote.R
import fusion.link.util.dsp.device_objects.DspCollection

/**
 * Path is used only for the picture lookup. The same imageLoader instance is handed to the
 * painter, so its caching and configuration apply here.
 */
@Composable
fun TrimpotAlertContent(
    path: String,
    imageLoader: ImageLoader,
    onClick: () -> Unit
) {
    // The card has horizontal padding only and sizes its height to the text, picture and button
    // stacked inside it.
    Card(
        modifier = Modifier
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp),
        backgroundColor = colorResource(id = R.color.FusionGreyBackground),
        elevation = 2.dp
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.TXT_WARNING_TO_AVOID_POTENTIAL_DAMAGE_TO_YOUR),
                    color = Color.White
                )
            }
            // The lookup is not wrapped in remember, so it runs again on every recomposition
            // before the request is rebuilt.
            val trimpotFile =
                DspCollection.AmplifierCollection.getTrimpotFile(LocalContext.current, path)
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The height is capped at 300dp, and ContentScale.Fit scales the picture to stay
                // fully visible within that bound. A null contentDescription marks it as
                // decorative for accessibility services.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(trimpotFile).build(), imageLoader = imageLoader,
                        contentScale = ContentScale.Fit
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .heightIn(max = 300.dp)
                )
            }
            // Filling the width and arranging to End pushes the OK button to the card's trailing
            // edge.
            Row(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = onClick,
                    content = {
                        Text(
                            text = stringResource(R.string.TXT_OK),
                            color = colorResource(id = R.color.FusionGreyInstructions)
                        )
                    })
            }
        }
    }
}
