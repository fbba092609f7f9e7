/*
 * Builds the volume settings screen in Compose inside a Fragment. onCreateView first initialises
 * the view model, then returns a ComposeView whose content collects five StateFlows (zones 1–4
 * plus an all-zones state) and hands them to a slider panel. FusionLinkApplication.isTablet()
 * picks the layout. Phones stack the slider card above a row of two icons; tablets put the card
 * beside a narrow icon column, splitting the width 0.85 to 0.15. The fragment and the ComposeView
 * itself are passed to the slider panel and to each gesture helper.
 */
package app.firmwareupdate.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.viewmodel.VolumeSettingsViewModel
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication

/**
 * Builds its whole view in code, so no layout XML is inflated.
 */
class VolumeSettingsFragment : Fragment() {
    /**
     * viewModels() scopes the view model to this fragment and creates it lazily on first access,
     * which happens at the initViewModel call below.
     */
    val viewModel: VolumeSettingsViewModel by viewModels()

    companion object {}


    /**
     * The inflater, container and savedInstanceState are unused; the returned view is the
     * ComposeView built here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every onCreateView. Because the view model outlives the fragment's view, this
        // can run more than once on the same instance, for example when the view is recreated
        // after returning from the back stack.
        viewModel.initViewModel()
        // requireContext() is safe to call here because the fragment is attached while its view is
        // being created.
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState() takes no initial value, so these must be StateFlows. Each
                // emission recomposes whatever reads the State. The State holders themselves, not
                // their current values, are passed on, so reads happen inside the slider panel.
                val zone1State = viewModel.zone1State.collectAsState()
                val zone2State = viewModel.zone2State.collectAsState()
                val zone3State = viewModel.zone3State.collectAsState()
                val zone4State = viewModel.zone4State.collectAsState()
                val zoneAllState = viewModel.zoneAllState.collectAsState()

                // This branch is evaluated during composition, so it is rechecked whenever this
                // scope recomposes.
                if (!FusionLinkApplication.isTablet()) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Padding is 12dp at the sides only, so the card keeps the full vertical
                        // space the centred column gives it.
                        Card(
                            modifier = Modifier.padding(
                                start = 12.dp,
                                top = 0.dp,
                                end = 12.dp,
                                bottom = 0.dp
                            ),
                            shape = RoundedCornerShape(10.dp),
                            backgroundColor = colorResource(R.color.primary_material_dark)
                        ) {
                            // The panel is constructed with the all-zones state first, then zones
                            // 1 to 4, the fragment and the ComposeView (this@apply). The trailing
                            // () invokes it inside the Card's content, so it composes as the card
                            // body.
                            VolumeSlidersContent(
                                zoneAllState,
                                zone1State,
                                zone2State,
                                zone3State,
                                zone4State,
                                this@VolumeSettingsFragment,
                                this@apply
                            )()
                        }

                        // A 24dp top gap separates the icon row from the card above.
                        Row(
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = 24.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each of the two columns has weight 0.5, so the row's width is split
                            // evenly and each icon is centred in its half.
                            Column(
                                modifier = Modifier.weight(0.5f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Uses a 48dp icon tinted FusionGrey with no content description.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_info_round),
                                    contentDescription = null,
                                    tint = colorResource(R.color.FusionGrey),
                                    modifier = Modifier.pointerInput(Unit) {
                                        // pointerInput is keyed on Unit, so this block starts once
                                        // and is not restarted on recomposition. The helper is
                                        // built with the fragment and the ComposeView, then
                                        // invoked with the PointerInputScope (this).
                                        PresetTapGestureCoroutine(
                                            this@VolumeSettingsFragment,
                                            this@apply
                                        )(this)
                                    }
                                        .size(48.dp),

                                    )
                            }

                            // This is the second half of the row and matches the first column's
                            // weight and alignment.
                            Column(
                                modifier = Modifier.weight(0.5f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Uses the same 48dp grey treatment as the info icon, but with the
                                // volume-settings drawable.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_volume_settings_nonfocus),
                                    contentDescription = null,
                                    tint = colorResource(R.color.FusionGrey),
                                    modifier = Modifier.pointerInput(Unit) {
                                        VolumeTapGestureCoroutine(
                                            this@VolumeSettingsFragment,
                                            this@apply
                                        )
                                    }
                                        .size(48.dp)

                                )
                            }
                        }
                    }
                } else {
                    // On tablets the card and the icon column sit side by side, both vertically
                    // centred.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight is applied after padding, so the 12dp sides fall inside the
                        // weighted slot. For example, in a 1000dp-wide row the card's slot is
                        // 850dp and the icon column's slot is 150dp.
                        Card(
                            modifier = Modifier
                                .padding(
                                    start = 12.dp,
                                    top = 0.dp,
                                    end = 12.dp,
                                    bottom = 0.dp
                                )
                                .weight(0.85f),
                            shape = RoundedCornerShape(10.dp),
                            backgroundColor = colorResource(R.color.primary_material_dark)
                        ) {
                            TabletVolumeSlidersContent(
                                zoneAllState,
                                zone1State,
                                zone2State,
                                zone3State,
                                zone4State,
                                this@VolumeSettingsFragment,
                                this@apply
                            )
                        }

                        // The icon column takes the remaining 0.15 of the width and uses the same
                        // 12dp side padding as the card.
                        Column(
                            modifier = Modifier
                                .padding(
                                    start = 12.dp,
                                    top = 0.dp,
                                    end = 12.dp,
                                    bottom = 0.dp
                                )
                                .weight(0.15f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Each of the two rows has weight 0.5, so the column's height is split
                            // in half and each icon is centred in its half.
                            Row(
                                modifier = Modifier.weight(0.5f),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_info_round),
                                    contentDescription = null,
                                    tint = colorResource(R.color.FusionGrey),
                                    modifier = Modifier.pointerInput(Unit) {
                                        FirstPresetGestureCoroutine(
                                            this@VolumeSettingsFragment,
                                            this@apply
                                        )
                                    }
                                        .size(48.dp),

                                    )
                            }

                            // This lower half holds the volume-settings icon, mirroring the info
                            // icon above.
                            Row(
                                modifier = Modifier.weight(0.5f),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_volume_settings_nonfocus),
                                    contentDescription = null,
                                    tint = colorResource(R.color.FusionGrey),
                                    modifier = Modifier.pointerInput(Unit) {
                                        SecondPresetGestureCoroutine(
                                            this@VolumeSettingsFragment,
                                            this@apply
                                        )
                                    }
                                        .size(48.dp)

                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
