/*
 * Draws one tab as a full-width clickable label centred over a 2dp underline: white text with a
 * green underline when selected, grey text with an invisible underline otherwise.
 */
package ui.sources

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import fusion.link.remote.R

@Composable
fun SourceAndCymetoTabs(title: String, selected: Boolean, onClick: () -> Unit) {

    var color = colorResource(id = R.color.FusionGrey)
    // A transparent colour, rather than no divider, keeps the 2dp line in the layout, so the tab
    // is the same height whether or not it is selected.
    var dividerColor = Color.Transparent

    if (selected) {
        color = Color.White
        dividerColor = colorResource(id = R.color.FusionGreen)
    }

    // Text and Divider are emitted with no wrapping container, so the caller's layout decides how
    // they stack.
    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        color = color,
        textAlign = TextAlign.Center,
    )
    Divider(color = dividerColor, thickness = 2.dp)
}
