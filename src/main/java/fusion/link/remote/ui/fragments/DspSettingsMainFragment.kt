/*
 * Shows a Compose menu of amplifier settings for one zone. onCreate reads the zone number from the
 * fragment arguments, sets it as the current zone in ZoneAmpViewModel and copies it into one
 * Bundle that each menu entry passes on when it navigates. onCreateView builds a ComposeView with
 * up to three entries. The internal and external entries appear only when the view model reports
 * that hardware, and the internal one also follows the internalAmpsOn state.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import ui.composables.SubMenuSettingItem
import fusion.link.remote.R
import fusion.link.remote.ui.fragments.menu.MenuBaseFragment
import app.dsp.zone.ZoneAmpViewModel

class DspSettingsMainFragment : MenuBaseFragment() {

    private val viewModel: ZoneAmpViewModel by viewModels()
    /**
     * All three entries share this Bundle, so it must be filled in onCreate before any click, or
     * the destination gets no zone.
     */
    private val navArgs = Bundle()

    @Composable
    fun ExternalAmplifier(view: ComposeView) {
        // The entry and its divider are shown or hidden together, and only when the view model
        // reports a zone line.
        if (viewModel.hasZoneLine()) {
            SubMenuSettingItem(Modifier.padding(horizontal = 8.dp),
                stringResource(R.string.TXT_EXTERNAL_AMPLIFIER), onClick = {
                    if (activity != null) {
                        view.findNavController().navigate(
                            R.id.destination_external_amplifier_dsp_fragment, navArgs
                        )
                    }
                })

            Divider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.Gray, thickness = 0.5.dp
            )
        }
    }

    @Composable
    fun InternalAmplifiers(view: ComposeView, internalAmpsOn:Boolean) {
        // Both conditions must hold: with internalAmpsOn false the entry is hidden even when a
        // zone amp exists.
        if (internalAmpsOn && viewModel.hasZoneAmp()){
            SubMenuSettingItem(Modifier.padding(horizontal = 8.dp),
                stringResource(R.string.TXT_AMPLIFIERS), onClick = {
                    if (activity != null) {
                        view.findNavController().navigate(
                            R.id.destination_internal_amplifier_dsp_fragment, navArgs
                        )
                    }
                })

            Divider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.Gray, thickness = 0.5.dp
            )
        }
    }

    @Composable
    fun SubwooferAmplifier(view: ComposeView) {
        // Unlike the other two entries, this one has no condition and is always shown.
        SubMenuSettingItem(Modifier.padding(horizontal = 8.dp),
            stringResource(R.string.TXT_SUBWOOFER_AMPLIFIER_STR),
            onClick = {
                if (activity != null) {
                    view.findNavController().navigate(
                        R.id.destination_subwoofer_amplifier_dsp_fragment, navArgs
                    )
                }
            })

        Divider(
            modifier = Modifier.padding(horizontal = 8.dp),
            color = Color.Gray, thickness = 0.5.dp
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val zone =
            arguments?.getInt(
                getString(R.string.navigation_argument_zone_key)) ?: 0
        viewModel.setCurrentZone(zone)
        navArgs.putInt(getString(R.string.navigation_argument_zone_key), zone)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())

        view.setContent {
            // Collecting the state recomposes the content whenever the flag changes, so the
            // internal entry can appear or vanish while the screen is open.
            val internalAmpsOn by viewModel.internalAmpsOn.collectAsState()
            Column(verticalArrangement = Arrangement.Top) {
                    // The call order sets the on-screen order from top to bottom.
                    InternalAmplifiers(view, internalAmpsOn)
                    ExternalAmplifier(view)
                    SubwooferAmplifier(view)
            }
        }
        return view
    }
}
