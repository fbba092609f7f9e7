/*
 * Shows a padded card that lists DSP profiles, with a BACK button beneath the list. Each row
 * receives the profile and the current profile name. Row clicks and the button call the caller's
 * callbacks directly, so the selection state stays with the caller.
 */
package app.ui.dsp_settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import fusion.link.remote.R
import fusion.link.util.dsp.device_objects.DspObject

@Composable
fun ProfileListCard(
    profileListState: List<DspObject>,
    currentProfileName: String,
    onProfileClick: (DspObject) -> Unit,
    onCloseClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 32.dp),
        backgroundColor = colorResource(id = R.color.FusionGreyBackground),
        elevation = 2.dp
    ) {
        Column(Modifier.padding(8.dp)) {
            // Weighting the list gives it only the height left after the button row is measured. A
            // long list then scrolls instead of pushing BACK off screen.
            LazyColumn(modifier = Modifier.weight(1f, fill = true)) {
                items(profileListState) { profile ->
                    DspProfileListPopupItem(
                        item = profile,
                        currentItem = currentProfileName,
                        onItemClicked = onProfileClick
                    )
                    // A divider follows every row, including the last one, so a line always sits
                    // directly above the button row.
                    Divider(color = Color.Gray, thickness = 0.5.dp)
                }
            }
            // This right-aligned row holds the BACK button, which only calls onCloseClick.
            Row(
                Modifier.padding(8.dp).fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) { TextButton(onClick = onCloseClick) { Text(text = "BACK") } }
        }
    }
}
