/*
 * Shows a card of horizontal volume sliders, one per zone, built with Compose inside a fragment
 * and driven by four zone states held in a VolumeViewModel. Each slider reads its zone's tag,
 * name, volume, limit and current-zone flag from the collected state, so a change to any of those
 * states recomposes the card. User actions go back the other way: a slider change calls
 * updateSubLevelVolume, and a zone tap calls setSubLevelCurrentZone. Both then call restartTimer
 * with the view's context. initViewModel is called before the content is set, on every view
 * creation.
 */
package app.firmwareupdate.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.slider.HorizontalSlider
import app.viewmodel.VolumeViewModel
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication

class SubLevelsSettingsFragment : Fragment() {

    /**
     * The view model from viewModels() is scoped to this fragment, so it is created on first
     * access and kept across configuration changes. The same instance serves every slider callback
     * below.
     */
    private val viewModel: VolumeViewModel by viewModels()

    /**
     * Builds the whole UI in code and returns a ComposeView instead of inflating a layout, so
     * inflater, container and savedInstanceState go unused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on each call of onCreateView, so it repeats whenever the view is recreated, such as
        // after the fragment returns from the back stack, not just once per view model.
        viewModel.initViewModel()
        val composeView = ComposeView(requireContext())

        composeView.setContent{

            // collectAsState subscribes to each zone state while this composition is active.
            // Reading .value in the content below makes the sliders recompose when a zone changes.
            // All four states are collected even when a zone is hidden.
            val zone1 = viewModel.zone1State.collectAsState()
            val zone2 = viewModel.zone2State.collectAsState()
            val zone3 = viewModel.zone3State.collectAsState()
            val zone4 = viewModel.zone4State.collectAsState()

            // Fills the screen and centers the card both vertically and horizontally.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding is only horizontal, 12 dp on the left and right and 0 on the top and
                // bottom, which keeps the card off the screen edges.
                Card(
                    modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 0.dp),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = colorResource(R.color.primary_material_dark),
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Zone 1 is always shown; the other zones only when enabled
                        HorizontalSlider(
                            zone1.value.tag,
                            zone1.value.currentZone,
                            zone1.value.zoneName,
                            zone1.value.volume,
                            24,
                            zone1.value.volumeLimit,
                            FusionLinkApplication.isTablet(),
                            { i, b ->
                                viewModel.updateSubLevelVolume(i, b)
                                // Every slider action, whether a volume change or a zone tap,
                                // restarts the timer through the view model with the ComposeView's
                                // context.
                                viewModel.restartTimer(context = composeView.context)
                            }, {
                                // zone1.value is read when the tap happens, so the tag sent is the
                                // zone's latest one and not the one from the composition that
                                // built this lambda.
                                viewModel.setSubLevelCurrentZone(zone1.value.tag)
                                viewModel.restartTimer(context = composeView.context)
                            }
                        )
                        // A disabled zone emits no slider at all, so the card shrinks instead of
                        // leaving a gap. The blocks for zones 3 and 4 follow the same pattern and
                        // differ only in which state they read.
                        if (zone2.value.enabled)
                            HorizontalSlider(
                                zone2.value.tag,
                                zone2.value.currentZone,
                                zone2.value.zoneName,
                                zone2.value.volume,
                                24,
                                zone2.value.volumeLimit,
                                FusionLinkApplication.isTablet(),
                                { i, b ->
                                    viewModel.updateSubLevelVolume(i, b)
                                    viewModel.restartTimer(context = composeView.context)
                                }, {
                                    viewModel.setSubLevelCurrentZone(zone2.value.tag)
                                    viewModel.restartTimer(context = composeView.context)
                                }
                            )
                        if (zone3.value.enabled)
                            HorizontalSlider(
                                zone3.value.tag,
                                zone3.value.currentZone,
                                zone3.value.zoneName,
                                zone3.value.volume,
                                24,
                                zone3.value.volumeLimit,
                                FusionLinkApplication.isTablet(),
                                { i, b ->
                                    viewModel.updateSubLevelVolume(i, b)
                                    viewModel.restartTimer(context = composeView.context)
                                }, {
                                    viewModel.setSubLevelCurrentZone(zone3.value.tag)
                                    viewModel.restartTimer(context = composeView.context)
                                }
                            )
                        if (zone4.value.enabled)
                            HorizontalSlider(
                                zone4.value.tag,
                                zone4.value.currentZone,
                                zone4.value.zoneName,
                                zone4.value.volume,
                                24,
                                zone4.value.volumeLimit,
                                FusionLinkApplication.isTablet(),
                                { i, b ->
                                    viewModel.updateSubLevelVolume(i, b)
                                    viewModel.restartTimer(context = composeView.context)
                                }, {
                                    viewModel.setSubLevelCurrentZone(zone4.value.tag)
                                    viewModel.restartTimer(context = composeView.context)
                                }
                            )

                    }
                }
            }
        }

        // The content set above is composed once the returned view is attached to a window.
        return composeView
    }

}
