/*
 * Lays out a scrollable list of subwoofer phase options with a BACK button under it, without a
 * card around it. Both callbacks default to empty lambdas, so a caller can omit either one and
 * those clicks then do nothing.
 */
package app.ui.dsp_settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fusion.link.util.dsp.device_objects.SubwooferPhase

@Composable
fun SubwooferPhaseColumnContent(
    subwooferPhaseList: List<SubwooferPhase>,
    onSubwooferPhaseClick: (SubwooferPhase) -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    Column(Modifier.padding(8.dp)) {
        // The weight keeps the button row on screen by giving the list only the leftover height.
        // The list scrolls when there are more phases than fit.
        LazyColumn(modifier = Modifier.weight(1f, fill = true)) {
            items(subwooferPhaseList) { phase ->
                DspSubwooferPhaseItem(
                    phase = phase,
                    onPhaseSelect = onSubwooferPhaseClick,
                )
                // Each phase row, the last one too, ends with a thin gray divider.
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
        Row(
            Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) { TextButton(onClick = onCloseClick) { Text(text = "BACK") } }
    }
}
