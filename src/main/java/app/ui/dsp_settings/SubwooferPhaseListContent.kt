package app.ui.dsp_settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import fusion.link.remote.R
import fusion.link.util.dsp.device_objects.SubwooferPhase

@Composable
fun SubwooferPhaseListContent(
    items: List<SubwooferPhase>,
    onItemClicked: (SubwooferPhase) -> Unit,
    onCancel: () -> Unit
) {
    // The card only adds padding and styling. The phases and both callbacks pass straight to the
    // column, which handles selection and dismissal.
    Card(
        modifier = Modifier
            .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 32.dp),
        backgroundColor = colorResource(id = R.color.FusionGreyBackground),
        elevation = 2.dp
    ) {
        SubwooferPhaseColumnContent(
            subwooferPhaseList = items, onSubwooferPhaseClick = onItemClicked, onCloseClick = onCancel
        )
    }
}
