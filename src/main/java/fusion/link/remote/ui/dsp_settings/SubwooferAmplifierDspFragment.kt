/*
 * Shows the subwoofer amplifier DSP settings for one amplifier zone as a Compose screen inside a
 * fragment. onCreate reads the zone number from the navigation arguments and passes the zone to
 * the view model before any view exists. onCreateView then observes the view model's LiveData
 * fields and feeds their current values into one composable, which decides from them which rows to
 * show. Every switch or popup choice goes back through a view model setter, and the screen redraws
 * when the matching LiveData changes. Only the open or closed state of each popup is kept locally.
 */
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
import app.ui.dsp_settings.DspProfileListPopup
import app.ui.dsp_settings.EnvironmentSetting
import app.ui.dsp_settings.ExternalAmplifierSetting
import app.ui.dsp_settings.BridgedSetting
import app.ui.dsp_settings.ParallelSetting
import app.ui.dsp_settings.SpeakerTypeSetting
import app.ui.dsp_settings.SubwooferPhasePopup
import app.ui.dsp_settings.TrimpotAlertPopup
import app.dialog.FusionTheme
import eula.disableSplitMotionEvents
import app.dsp.zone.DspSettingsBaseViewModel
import app.dsp.zone.SubwooferAmplifierDspViewModel
import fusion.link.remote.R
import ui.composables.SubMenuSettingItem
import ui.composables.SwitchSettingItem
import fusion.link.util.dsp.device_objects.EnvironmentObj

class SubwooferAmplifierDspFragment : Fragment() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activeZone: AmplifierZone

    /**
     * Scoped to this fragment, so the same instance survives a configuration change, yet onCreate
     * still calls initialize on it each time the fragment is re-created.
     */
    private val viewModel by viewModels<SubwooferAmplifierDspViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle falls back to 0 through the elvis, and a bundle without the key also
        // yields 0 because Bundle.getInt defaults to 0, so either case selects whatever zone maps
        // to value 0.
        activeZone = AmplifierZone.companion.getByValue(
            arguments?.getInt(getString(R.string.navigation_argument_zone_key)) ?: 0
        )
        // Must run before onCreateView, so the LiveData the view observes already belongs to this
        // zone.
        viewModel.initialize(activeZone)
    }

    @Composable
    private fun SubwooferConnectedSetting(
        isSubwooferConnected: Boolean, setIsSubwooferConnected: (Boolean) -> Unit) {
        SwitchSettingItem(
            text = stringResource(id = R.string.TXT_SUBWOOFER_AMPLIFIER_CONNECTED_STR),
            checked = isSubwooferConnected,
            switchCheckedChange = setIsSubwooferConnected
        )
        // Each row helper ends with a thin gray divider, so rows stacked in the scrolling column
        // stay visually separated without extra code at the call site.
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    @Composable
    private fun PhaseSetting(itemName: String, onClick: () -> Unit) {
        SubMenuSettingItem(text = stringResource(id = R.string.TXT_PHASE), secondaryText = itemName, onClick = onClick)
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    @Composable
    private fun InternalAmpConfigSetting(isChecked: Boolean, setIsChecked: (Boolean) -> Unit) {
        SwitchSettingItem(
            text = stringResource(id = R.string.TXT_INTERNAL_AMPLIFIER_CONNECTED_TITLE),
            subtext = stringResource(id = R.string.TXT_SELECT_THIS_OPTION_IF_THE_SUBWOOFER_IS_CONNECTED),
            checked = isChecked,
            switchCheckedChange = setIsChecked
        )
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    @Composable
    private fun CrossoverSetting(isChecked: Boolean, setIsChecked: (Boolean) -> Unit) {
        SwitchSettingItem(
            text = stringResource(id = R.string.TXT_CROSSOVER_ENABLED),
            subtext = stringResource(id = R.string.TXT_CROSSOVER_ENABLED_DESCRIPTION),
            checked = isChecked,
            switchCheckedChange = setIsChecked
        )
        Divider(color = Color.Gray, thickness = 0.5.dp)
    }

    /**
     * Holds no setting state of its own. A toggle calls the view model, and the new value comes
     * back as a changed parameter on the next recomposition.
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
        // Plain remember keeps these flags across recompositions but not across a configuration
        // change, so an open popup closes after, for example, a rotation.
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
                // The connected switch is hidden while the internal amplifier configuration is on.
                // With connected true and internal false, every row from speaker type down to
                // phase appears. With internal true, only the internal amplifier and crossover
                // rows can appear.
                if (!internalAmplifierConfig) {
                    SubwooferConnectedSetting(
                        isSubwooferConnected = subwooferConnected,
                        setIsSubwooferConnected = { isChecked -> viewModel.setSubwooferConnected(isChecked) }
                    )
                }
                if (subwooferConnected && !internalAmplifierConfig) {
                    SpeakerTypeSetting(valueText = speakerType) { showSubwooferPopup = true }
                    EnvironmentSetting(valueText = environment) { showEnvironmentPopup = true }
                    ExternalAmplifierSetting(valueText = externalAmplifier, description = trimpot.first,
                        onDescriptionClick = { showTrimpotAlert = true }, onClick = { showAmplifierPopup = true }
                    )

                    // Bridged on hides the second-subwoofer switch, and parallel on hides the
                    // bridged switch, so the user can only turn one of them on. If the view model
                    // ever reported both as true, neither switch would show.
                    if (!bridged) {
                        ParallelSetting(
                            settingTitle = stringResource(id = R.string.TXT_2ND_SUBWOOFER),
                            settingDescription = stringResource(id = R.string.TXT_2ND_SUBWOOFER_SUMMARY),
                            checked = parallel,
                            switchCheckedChanged = { isParallel -> viewModel.setParallel(isParallel) }
                        )
                    }

                    if (!parallel) {
                        BridgedSetting(
                            checked = bridged,
                            switchCheckedChanged = { isBridged -> viewModel.setBridged(isBridged) }
                        )
                    }

                    PhaseSetting(
                        itemName = DspCollection.SubwooferPhaseTypes.getPhaseNameStringId(phase).let {
                            if (it == 0) "" else LocalContext.current.getString(it)
                        }				)
                    { showPhasePopup = true }
                }
                if (subwooferConnected) {
                    // These two rows depend on capability checks in the view model rather than on
                    // observed state. They appear whenever a subwoofer is connected, including
                    // while the internal amplifier configuration is on.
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

        // All popups are composed on every pass, outside the scrolling Box, and only their visible
        // flag changes. Each selection calls the setter first and then clears its own flag.
        DspProfileListPopup(
            visible = showSubwooferPopup, currentItem = speakerType,
            devices = DspCollection.SubwooferCollection.INSTANCE.subwoofers,
            onProfileSelected = { subwoofer ->
                viewModel.setSpeaker(subwoofer.partNumber)
                showSubwooferPopup = false
            },
            onCancel = { showSubwooferPopup = false }
        )

        DspProfileListPopup(
            visible = showEnvironmentPopup, currentItem = environment,
            devices = DspCollection.EnvironmentCollection.INSTANCE.environments,
            onProfileSelected = { environment ->
                viewModel.setEnvironment((environment as? EnvironmentObj)?.value ?: "")
                showEnvironmentPopup = false
            },
            onCancel = { showEnvironmentPopup = false }
        )

        // The currently selected amplifier is still passed as currentItem, even though the
        // filtered list may not contain it.
        DspProfileListPopup(
            visible = showAmplifierPopup, currentItem = externalAmplifier,
            // This part number is left out of the external amplifier choices
            devices = DspCollection.AmplifierCollection.INSTANCE.amplifiers.filter { it.partNumber != "010-02569-00" },
            onProfileSelected = { amplifier ->
                viewModel.setExternalAmplifier(amplifier.partNumber)
                showAmplifierPopup = false
            },
            onCancel = { showAmplifierPopup = false }
        )

        // Pairs with the external amplifier row: that row shows the pair's first string as its
        // description, and tapping it opens this alert with the second string.
        TrimpotAlertPopup(
            visible = showTrimpotAlert, onOk = { showTrimpotAlert = false },
            message = trimpot.second
        )

        // Choosing a phase passes its value straight to the view model with no lookup, then closes
        // the popup.
        SubwooferPhasePopup(
            visible = showPhasePopup, onPhaseSelect = { phase ->
                viewModel.setPhase(phase.value.toString())
                showPhasePopup = false
            },
            onCancel = { showPhasePopup = false },
            phases = DspCollection.SubwooferPhaseTypes.INSTANCE.phases
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The ComposeView is built with the fragment's context, and its content is set once. Later
        // updates come only from the observed state below.
        return ComposeView(requireContext()).apply {
            setContent {
                FusionTheme {
                    // Until each LiveData emits, the initial values passed to observeAsState are
                    // used: false, an empty string or DEFAULT_TRIMPOT. For a moment the screen
                    // shows the subwoofer as not connected, so only the connected switch and
                    // perhaps nothing else is drawn.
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
