/*
 * Draws one clickable head unit row in Compose, followed by a thin gray divider, so a list built
 * from these rows gets a separator after every row, the last included.
 */
package fenledex

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

/**
 * One row of the head unit list: icon, name and an optional second line. The unit the app is
 * connected to is drawn in green.
 */
@Composable
fun HeadUnitItem(title: String, subTitle: String?, icon: Int, connected: Boolean, onClick: () -> Unit) {
    // Only the title takes this color; the subtitle stays gray whether or not the unit is
    // connected.
    val textColor = if (connected) colorResource(id = R.color.FusionGreen) else Color.White
    // clickable comes before padding, so taps anywhere in the full 72 dp row, padding included,
    // call onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon must be a drawable resource id; with a null contentDescription, accessibility
        // services skip the image.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(text = title, color = textColor, fontSize = 18.sp)
            // A null subTitle leaves the title alone, centered vertically in the row, while an
            // empty string still adds a Text.
            if (subTitle != null) {
                Text(text = subTitle, color = Color.Gray, fontSize = 14.sp)
            }
        }
    }
    // The Divider sits outside the Row, so the caller's layout places it.
    Divider(color = Color.Gray, thickness = 0.5.dp)
}
