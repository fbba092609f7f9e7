package fusion.link.remote.ui.dsp_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import fusion.link.util.dsp.device_objects.DspCollection
import dspsettings.DspProfileListPopup
import dspsettings.EnvironmentSetting
import dspsettings.ExternalAmplifierSetting
import dspsettings.BridgedSetting
import dspsettings.ParallelSetting
import dspsettings.SpeakerTypeSetting
import dspsettings.SubwooferPhasePopup
import dspsettings.TrimpotAlertPopup
import app.dialog.FusionTheme
import modifiers.disableSplitMotionEvents
import app.dsp.zone.DspSettingsBaseViewModel
import app.dsp.zone.SubwooferAmplifierDspViewModel
import fusion.link.remote.R
import composables.SubMenuSettingItem
import composables.SwitchSettingItem
import fusion.link.util.dsp.device_objects.Amplifier
import fusion.link.util.dsp.device_objects.EnvironmentObj
import fusion.link.util.dsp.device_objects.SpeakerSubWoofer

/**
 * Shows the subwoofer amplifier DSP settings for one amplifier zone as Compose content. It reads
 * the state from SubwooferAmplifierDspViewModel and sends every change back through that view
 * model.
 */
class SubwooferAmplifierDspFragment : Fragment() {
    private lateinit var activeZone: AmplifierZone

    private val viewModel by viewModels<SubwooferAmplifierDspViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to zone value 0. This runs in onCreate, so the view model
        // is initialized before onCreateView starts observing it.
        activeZone = AmplifierZone.getByValue(
            arguments?.getInt(getString(R.string.navigation_argument_zone_key)) ?: 0
        )
        viewModel.initialize(activeZone)
    }

    @Composable
    private fun SubwooferConnectedSetting(
        isSubwooferConnected: Boolean, setIsSubwooferConnected: (Boolean) -> Unit) {
        SwitchSettingItem(
            title = stringResource(id = R.string.TXT_SUBWOOFER_AMPLIFIER_CONNECTED_STR),
            isChecked = isSubwooferConnected,
            onCheckedChange = setIsSubwooferConnected
        )
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    @Composable
    private fun PhaseSetting(itemName: String, onClick: () -> Unit) {
        SubMenuSettingItem(name = stringResource(id = R.string.TXT_PHASE), value = itemName, onClick = onClick)
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    @Composable
    private fun InternalAmpConfigSetting(isChecked: Boolean, setIsChecked: (Boolean) -> Unit) {
        SwitchSettingItem(
            title = stringResource(id = R.string.TXT_INTERNAL_AMPLIFIER_CONNECTED_TITLE),
            summary = stringResource(id = R.string.TXT_SELECT_THIS_OPTION_IF_THE_SUBWOOFER_IS_CONNECTED),
            isChecked = isChecked,
            onCheckedChange = setIsChecked
        )
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    @Composable
    private fun CrossoverSetting(isChecked: Boolean, setIsChecked: (Boolean) -> Unit) {
        SwitchSettingItem(
            title = stringResource(id = R.string.TXT_CROSSOVER_ENABLED),
            summary = stringResource(id = R.string.TXT_CROSSOVER_ENABLED_DESCRIPTION),
            isChecked = isChecked,
            onCheckedChange = setIsChecked
        )
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    /**
     * Which rows are shown depends on subwooferConnected, internalAmplifierConfig, parallel and
     * bridged. The popups are drawn outside the scrolling column, and each one is driven by its
     * own show flag.
     */
    @Composable
    private fun SubwooferAmplifierDspSettings(
        subwooferConnected: Boolean,
        speakerType: String,
        environment: String,
        externalAmplifier: String,
        trimpot: Pair<String, String>,
        phase: String,
        parallel: Boolean,
        bridged: Boolean,
        internalAmplifierConfig: Boolean,
        crossover: Boolean
    ) {
        // These flags use remember rather than rememberSaveable, so an open popup closes when the
        // view is recreated.
        var showSubwooferPopup by remember { mutableStateOf(false) }
        var showEnvironmentPopup by remember { mutableStateOf(false) }
        var showAmplifierPopup by remember { mutableStateOf(false) }
        var showPhasePopup by remember { mutableStateOf(false) }
        var showTrimpotAlert by remember { mutableStateOf(false) }

        Box(modifier = Modifier.disableSplitMotionEvents()) {
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // With the internal amplifier configuration on, the connected switch and every
                // external-amplifier row below are hidden.
                if (!internalAmplifierConfig) {
                    SubwooferConnectedSetting(
                        isSubwooferConnected = subwooferConnected,
                        setIsSubwooferConnected = { isChecked -> viewModel.setSubwooferConnected(isChecked) }
                    )
                }
                if (subwooferConnected && !internalAmplifierConfig) {
                    SpeakerTypeSetting(itemName = speakerType) { showSubwooferPopup = true }
                    EnvironmentSetting(title = environment) { showEnvironmentPopup = true }
                    // Only the first trimpot value is shown in the row. The second is the text of
                    // the alert opened by tapping it.
                    ExternalAmplifierSetting(amplifier = externalAmplifier, trimpot = trimpot.first,
                        onTrimPotClick = { showTrimpotAlert = true }, onAmpClick = { showAmplifierPopup = true }
                    )

                    // The parallel and bridged toggles hide each other. When bridged is on, the
                    // second-subwoofer toggle is hidden, and when parallel is on, the bridged
                    // toggle is hidden. If both come in true, neither toggle is shown.
                    if (!bridged) {
                        ParallelSetting(
                            title = stringResource(id = R.string.TXT_2ND_SUBWOOFER),
                            summary = stringResource(id = R.string.TXT_2ND_SUBWOOFER_SUMMARY),
                            isChecked = parallel,
                            onCheckedChange = { isParallel -> viewModel.setParallel(isParallel) }
                        )
                    }

                    if (!parallel) {
                        BridgedSetting(
                            isBridged = bridged,
                            setIsBridged = { isBridged -> viewModel.setBridged(isBridged) }
                        )
                    }

                    PhaseSetting(
                        itemName = DspCollection.SubwooferPhaseTypes.getPhaseNameStringId(phase).let {
                            // A string id of 0 means no phase name matched, so an empty label is
                            // shown. Passing 0 to getString would throw, because 0 is never a
                            // valid resource id.
                            if (it == 0) "" else LocalContext.current.getString(it)
                        }				)
                    { showPhasePopup = true }
                }
                // The internal-amplifier and crossover toggles depend only on subwooferConnected.
                // That keeps the internal toggle reachable to switch back off after it has hidden
                // the connected switch.
                if (subwooferConnected) {
                    if(viewModel.hasInternalAmplifierConfig()) {
                        InternalAmpConfigSetting(
                            isChecked = internalAmplifierConfig,
                            setIsChecked = { isChecked -> viewModel.setInternalAmplifierConfiguration(isChecked) }
                        )
                    }
                    if (viewModel.hasCrossover()) {
                        CrossoverSetting(
                            isChecked = crossover,
                            setIsChecked = { isChecked -> viewModel.setCrossover(isChecked) }
                        )
                    }
                }
            }
        }

        // Each list popup is given the current name as selectedItemName, so the existing choice is
        // shown as selected.
        DspProfileListPopup(
            shouldShow = showSubwooferPopup, selectedItemName = speakerType,
            DspProfiles = DspCollection.SubwooferCollection.Subwoofers,
            onItemSelected = { subwooferName ->
                SpeakerSubWoofer.getSubwooferFromCollection(subwooferName)?.let { subwoofer ->
                    viewModel.setSubwoofer(subwoofer)
                }
                showSubwooferPopup = false
            },
            onDismissRequest = { showSubwooferPopup = false }
        )

        DspProfileListPopup(
            shouldShow = showEnvironmentPopup, selectedItemName = environment,
            DspProfiles = DspCollection.EnvironmentCollection.Environments,
            onItemSelected = { environmentName ->
                EnvironmentObj.getEnvironmentFromCollection(environmentName)?.let { environment ->
                    viewModel.setEnvironment(environment)
                }
                showEnvironmentPopup = false
            },
            onDismissRequest = { showEnvironmentPopup = false }
        )

        DspProfileListPopup(
            shouldShow = showAmplifierPopup, selectedItemName = externalAmplifier,
            // This part number is left out of the external amplifier choices
            DspProfiles = DspCollection.AmplifierCollection.Amplifiers.filter { it.partNumber != "010-02569-00" },
            onItemSelected = { amplifierName ->
                Amplifier.getAmplifierFromCollection(amplifierName)?.let { amplifier ->
                    viewModel.setExternalAmplifier(amplifier)
                }
                showAmplifierPopup = false
            },
            onDismissRequest = { showAmplifierPopup = false }
        )

        TrimpotAlertPopup(
            shouldShow = showTrimpotAlert, onDismissRequest = { showTrimpotAlert = false },
            trimPotText = trimpot.second
        )

        // Choosing a phase passes it straight to the view model with no lookup, then closes the
        // popup.
        SubwooferPhasePopup(
            shouldShow = showPhasePopup, onSubwooferSelected = { phase ->
                viewModel.setPhase(phase)
                showPhasePopup = false
            },
            onDismissRequest = { showPhasePopup = false },
            SubwooferPhases = DspCollection.SubwooferPhaseTypes.Phases
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FusionTheme {
                    // The defaults passed to observeAsState are shown until each LiveData emits.
                    // For example, the switches start off and the names start empty.
                    SubwooferAmplifierDspSettings(
                        subwooferConnected = viewModel.subwooferConnected.observeAsState(false).value,
                        speakerType = viewModel.speakerType.observeAsState("").value,
                        environment = viewModel.environment.observeAsState("").value,
                        externalAmplifier = viewModel.externalAmplifier.observeAsState("").value,
                        trimpot = viewModel.trimpot.observeAsState(DspSettingsBaseViewModel.DEFAULT_TRIMPOT).value,
                        phase = viewModel.phase.observeAsState("").value,
                        parallel = viewModel.parallel.observeAsState(false).value,
                        bridged = viewModel.bridged.observeAsState(false).value,
                        internalAmplifierConfig = viewModel.internalAmplifierConfiguration.observeAsState(false).value,
                        crossover = viewModel.crossover.observeAsState(false).value
                    )
                }
            }
        }
    }
}
