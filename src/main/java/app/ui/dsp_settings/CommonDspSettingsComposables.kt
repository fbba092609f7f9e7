/*
 * Reusable Compose pieces for DSP settings screens. Setting rows pair a SwitchSettingItem or
 * SubMenuSettingItem with a thin full-width gray divider. Popups draw a dimmed full-screen surface
 * over their content, inside FusionTheme. Every piece is stateless: the caller passes the current
 * value and visibility and gets user actions back through callbacks. The last two composables
 * render one tappable entry for a DSP profile or a subwoofer phase.
 */
package app.ui.dsp_settings

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialog.FusionTheme
import coil.ImageLoader
import coil.decode.GifDecoder
import fusion.link.remote.R
import fusion.link.util.dsp.device_objects.DspCollection
import fusion.link.util.dsp.device_objects.DspObject
import fusion.link.util.dsp.device_objects.EnvironmentObj
import fusion.link.util.dsp.device_objects.SubwooferPhase
import ui.composables.SubMenuSettingItem
import ui.composables.SwitchSettingItem

/**
 * Black at 60% alpha, shared by every popup so the screen behind stays visible but dimmed.
 */
private val scrimColor =
    Color.Black.copy(alpha = 0.6f)

/**
 * Nothing is stored here, so the switch only moves when the caller recomposes with a new checked
 * value after switchCheckedChanged reports the toggle.
 */
@Composable
fun TweeterSetting(
    checked: Boolean,
    switchCheckedChanged: (Boolean) -> Unit
) {
    SwitchSettingItem(
        text = stringResource(id = R.string.TXT_TWEETER_CONNECTED_TITLE),
        subtext = stringResource(id = R.string.TXT_TWEETER_CONNECTED_DESCRIPTION),
        checked = checked,
        switchCheckedChange = switchCheckedChanged,
    )

    // A zero start indent makes the divider span the whole row; each setting row repeats this same
    // divider style.
    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
}

/**
 * description and onDescriptionClick default to an empty string and a no-op and go to the item's
 * secondary button, while onClick handles a tap on the row itself.
 */
@Composable
fun ExternalAmplifierSetting(
    valueText: String,
    description: String = "",
    onDescriptionClick: () -> Unit = {},
    onClick: () -> Unit,
) {
    SubMenuSettingItem(
        text = stringResource(R.string.TXT_EXTERNAL_AMPLIFIER),
        secondaryText = valueText,
        buttonText = description,
        buttonOnClick = onDescriptionClick,
        onClick = onClick
    )
    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
}

/**
 * Same switch-plus-divider pattern as the tweeter row, but without a subtext line.
 */
@Composable
fun BridgedSetting(
    checked: Boolean,
    switchCheckedChanged: (Boolean) -> Unit
) {
    SwitchSettingItem(
        text = stringResource(id = R.string.TXT_BRIDGED),
        checked = checked,
        switchCheckedChange = switchCheckedChanged,
    )

    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
}

/**
 * Title and description arrive as plain strings, so the caller resolves them, unlike the rows with
 * fixed resource titles.
 */
@Composable
fun ParallelSetting(
    settingTitle: String,
    settingDescription: String,
    checked: Boolean,
    switchCheckedChanged: (Boolean) -> Unit
) {
    SwitchSettingItem(
        text = settingTitle,
        subtext = settingDescription,
        checked = checked,
        switchCheckedChange = switchCheckedChanged,
    )

    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
}

/**
 * valueText appears as the row's secondary text under the fixed environment title.
 */
@Composable
fun EnvironmentSetting(
    valueText: String,
    onClick: () -> Unit
) {
    SubMenuSettingItem(
        text = stringResource(R.string.TXT_ENVIRONMENT),
        secondaryText = valueText,
        onClick = onClick
    )

    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
}

/**
 * titleRes defaults to the loudspeaker type title, so callers can reuse this row for other
 * speaker-type settings by passing another string resource.
 */
@Composable
fun SpeakerTypeSetting(@StringRes titleRes:Int = R.string.TXT_LOUDSPEAKER_TYPE, valueText:String,onClick:()->Unit) {
    SubMenuSettingItem(
        text = stringResource(id = titleRes),
        secondaryText = valueText,
        onClick = onClick
    )
    Divider(
        color = Color.Gray,
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
}

@Composable
fun SubwooferPhasePopup(
    visible: Boolean = false,
    phases: List<SubwooferPhase>,
    onCancel: () -> Unit,
    onPhaseSelect: (SubwooferPhase) -> Unit
) {
    FusionTheme {
        // The visibility check sits inside the theme, so nothing is drawn when visible is false.
        // The popup never hides itself, so the caller must clear visible from onCancel or
        // onPhaseSelect.
        if (visible) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = scrimColor
            ) {
                SubwooferPhaseListContent(
                    items = phases,
                    onItemClicked = onPhaseSelect,
                    onCancel = onCancel
                )
            }
        }
    }
}

@Composable
fun TrimpotAlertPopup(visible: Boolean = false, message: String?, onOk: () -> Unit) {
    // The loader gets Coil's GifDecoder factory so the alert content can decode animated GIFs. It
    // is built from the current context before the visibility check.
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components {
            add(GifDecoder.Factory())
        }.build()
    FusionTheme {
        if (visible) {
            // A null message shows nothing even when visible is true. A non-null message is handed
            // on as the content's path.
            message?.let {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = scrimColor
                ) {
                    TrimpotAlertContent(
                        path = message,
                        imageLoader = imageLoader,
                        onClick = onOk
                    )
                }
            }
        }
    }
}

/**
 * currentItem is the name used by each list entry to decide which profile is highlighted.
 */
@Composable
fun DspProfileListPopup(
    visible: Boolean = false,
    devices: List<DspObject>,
    currentItem: String,
    onProfileSelected: (DspObject) -> Unit,
    onCancel: () -> Unit
) {
    FusionTheme {
        if (visible) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = scrimColor
            ) {
                ProfileListCard(
                    profileListState = devices,
                    currentProfileName = currentItem,
                    onProfileClick = onProfileSelected,
                    onCloseClick = onCancel
                )
            }
        }
    }
}

@Composable
internal fun DspProfileListPopupItem(
    item: DspObject,
    currentItem: String,
    onItemClicked: (DspObject) -> Unit
) {
    // DspCollection may return no bitmap for an item. The image is then left out and the text
    // column fills the row.
    val imageBitmap = DspCollection.getImageBitmap(LocalContext.current, item)?.asImageBitmap()
    // Environments are listed by their name, everything else by model name
    val name = if (item is EnvironmentObj) item.name else item.modelName
    // clickable comes before padding, so the full 96dp row, padding included, responds to taps.
    Row(
        modifier = Modifier
            .height(96.dp)
            .clickable { onItemClicked(item) }
            .padding(8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Text(
                text = name,
                color = if (currentItem == name) colorResource(R.color.FusionGreen) else Color.White,
                fontSize = 16.sp,
                fontFamily = FontFamily.SansSerif
            )
            Text(
                text = item.description,
                color = if (currentItem == name) colorResource(R.color.FusionGreen) else Color.Gray,
                fontSize = 14.sp,
                fontFamily = FontFamily.SansSerif
            )
        }
        imageBitmap?.let {
            // A weight of 0.2 with fill set to false lets the image take at most its 60 by 48 dp
            // size while the weighted text column takes the rest.
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp, 48.dp)
                    .padding(end = 8.dp)
                    .weight(0.2f, fill = false)
            )
        }
    }
}

/**
 * One 72dp tappable row per phase; tapping it reports that phase to onPhaseSelect.
 */
@Composable
internal fun DspSubwooferPhaseItem(
    phase: SubwooferPhase,
    onPhaseSelect: (SubwooferPhase) -> Unit
) {
    Row(
        modifier = Modifier
            .height(72.dp)
            .clickable { onPhaseSelect(phase) }
            .padding(8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Text(
                text = LocalContext.current.getString(phase.nameId),
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = FontFamily.SansSerif
            )
        }
    }
}
