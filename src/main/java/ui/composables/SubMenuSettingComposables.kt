/*
 * Draws one settings-menu row: a small grey label above a larger white title, an optional grey
 * value text on the right, and a trailing arrow icon. The whole item calls onClick when tapped.
 * When buttonText is non-empty, an action button that calls buttonOnClick is added below the row.
 */
package ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R
import eula.FusionActionButton

@Composable
fun SubMenuSettingItem(
    modifier: Modifier = Modifier,
    text: String,
    secondaryText:String = "",
    label:String = "",
    buttonText:String = "",
    buttonOnClick:()->Unit = {},
    onClick: () -> Unit
) {
    // The click handler goes on this fresh Modifier, while the caller's modifier styles only the
    // Row below, so the tap area also spans the optional button.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
    ){
        // A fixed 72.dp height minus 8.dp padding on each side leaves 56.dp for the three weighted
        // columns.
        Row(
            modifier = modifier.height(72.dp)
                .padding(8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            // The weights 0.65, 0.3 and 0.05 add up to 1, so this column gets 65% of the row
            // width, the value text 30% and the arrow 5%.
            Column(modifier = Modifier.weight(0.65f)) {
                Text(
                    text = label,
                    color = Color.Gray,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.SansSerif,
                    modifier = Modifier.padding(end = 4.dp)
                )
                // With fill set to true, weight(1.0f) makes the title take all the column height
                // left under the label.
                Text(
                    text = text,
                    color = Color.White,
                    modifier = Modifier
                        .weight(1.0f, true),
                    fontSize = 20.sp,
                    fontFamily = FontFamily.SansSerif
                )
            }
            // fillMaxHeight with centred arrangement keeps the value text vertically centred
            // within the 56.dp content height.
            Column(
                modifier = Modifier
                    .weight(0.3f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = secondaryText,
                    color = Color.Gray,
                    modifier = Modifier
                        .padding(end = 8.dp),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.SansSerif
                )
            }
            Column(
                modifier = Modifier
                    .weight(0.05f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // A null contentDescription marks the arrow as decorative for accessibility
                // services.
                Image(
                    painter = painterResource(R.drawable.next),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                )
            }
        }
        // Because buttonText defaults to an empty string, the button shows only when a caller
        // passes button text.
        if(buttonText.isNotEmpty()){
            // The 8.dp padding plus the extra 32.dp gives 40.dp of inset on each side.
            FusionActionButton(
                modifier = Modifier
                    .padding(8.dp)
                    .padding(
                        start = 32.dp,
                        end = 32.dp
                    )
                    .fillMaxWidth(),
                text = buttonText,
                onClick = buttonOnClick
            )
        }
    }
}
