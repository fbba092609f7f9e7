/*
 * Draws one tappable row for a list of head units. The unit name appears in large white text above
 * a source name in smaller gray text, with an icon from a drawable resource at the right end. The
 * caller supplies all the content and decides what a tap does, and the composable keeps no state
 * of its own.
 */
package app.cymeto

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CymeToListItem(
    headUnitName: String,
    sourceName: String,
    icon: Int,
    onClick: () -> Unit
) {
    // Height is set before padding, so the 8dp inset comes from inside the 72dp row and leaves
    // 56dp for content. Clickable comes last in the chain, so the padded margin does not react to
    // taps.
    Row(
        modifier = Modifier
            .height(72.dp)
            .padding(8.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column whatever width the icon leaves, which keeps the icon at
        // the right edge.
        Column(
            modifier = Modifier.weight(1.0f, fill = true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = headUnitName, color = Color.White,
                fontSize = 20.sp,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
            Text(
                text = sourceName, color = Color.Gray,
                fontSize = 16.sp,
                fontFamily = FontFamily.SansSerif
            )
        }
        Image(
            painter = painterResource(id = icon),
            modifier = Modifier.size(80.dp, 60.dp),
            contentDescription = null,
        )
    }
}
