/*
 * Draws one clickable list row as a column of up to three text lines: a white title at 20sp, then
 * a gray subtitle and a FusionGreen description, both at 14sp. The whole row runs clickAction when
 * tapped.
 */
package app.ota

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fusion.link.remote.R

/**
 * One row of the software update lists: the device or update name, then an optional status line
 * and an optional description. Empty or missing lines are left out.
 */
@Composable
fun OtaItem(title: String, subtitle: String? = null, description: String? = null, clickAction: () -> Unit) {
    // clickable comes before padding, so taps on the padded margin also trigger clickAction.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = clickAction)
            .padding(horizontal = 8.dp, vertical = 12.dp)
    ) {
        Text(text = title, color = Color.White, fontSize = 20.sp, fontFamily = FontFamily.SansSerif)
        // isNullOrEmpty lets Kotlin treat subtitle as non-null inside the block. The same applies
        // to description below.
        if (!subtitle.isNullOrEmpty()) {
            Text(text = subtitle, color = Color.Gray, fontSize = 14.sp, fontFamily = FontFamily.SansSerif)
        }
        if (!description.isNullOrEmpty()) {
            Text(
                text = description,
                color = colorResource(id = R.color.FusionGreen),
                fontSize = 14.sp,
                fontFamily = FontFamily.SansSerif
            )
        }
    }
}
