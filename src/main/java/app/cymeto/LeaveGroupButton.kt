/*
 * Centers a single action button, labeled with the localized leave-group text, in all the
 * available space and passes taps on to the caller's handler.
 */
package app.cymeto

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import eula.FusionActionButton
import fusion.link.remote.R
import java.util.Locale

@Composable
fun LeaveGroupButton(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Locale.ROOT keeps the uppercasing independent of the device locale, so letters such as i
        // do not take locale-specific forms.
        FusionActionButton(
            text = stringResource(id = R.string.TXT_LEAVE_GROUP).uppercase(Locale.ROOT),
            onClick = onClick,
        )
    }
}
