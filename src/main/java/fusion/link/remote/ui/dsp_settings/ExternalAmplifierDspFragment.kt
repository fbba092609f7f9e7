/*
 * Shows the DSP settings of one amplifier zone that drives an external amplifier, as a Compose
 * screen hosted in a Fragment. onCreate reads the zone number from the navigation arguments, maps
 * it to an AmplifierZone and initializes the LineoutZoneController view model with it.
 * onCreateView observes the view model's LiveData and passes the current values into
 * ExternalAmplifierDspSettings. Each user choice goes back through a view model setter, and any
 * new values that LiveData emits recompose the screen. Popup visibility is kept as local Compose
 * state, apart from the view model.
 */
package fusion.link.remote.ui.dsp_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.dsp_settings.BridgedSetting
import app.ui.dsp_settings.DspProfileListPopup
import app.ui.dsp_settings.EnvironmentSetting
import app.ui.dsp_settings.ExternalAmplifierSetting
import app.ui.dsp_settings.ParallelSetting
import app.ui.dsp_settings.SpeakerTypeSetting
import app.ui.dsp_settings.TrimpotAlertPopup
import app.ui.dsp_settings.TweeterSetting
import fusion.link.remote.R
import fusion.link.util.dsp.device_objects.DspCollection
import fusion.link.util.dsp.device_objects.EnvironmentObj
import eula.disableSplitMotionEvents
import app.dialog.FusionTheme
import app.dsp.zone.DspSettingsBaseViewModel
import app.dsp.zone.LineoutZoneController

class ExternalAmplifierDspFragment : Fragment() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var activeZone: AmplifierZone

    /**
     * Scoped to this fragment and created lazily on first access, which is the initialize call in
     * onCreate.
     */
    private val viewModel: LineoutZoneController by viewModels()

    /**
     * Stateless with respect to the settings themselves: every value comes in as a parameter, and
     * every change goes out through the view model, so the rows only change when the observed
     * LiveData changes.
     */
    @Composable
    private fun ExternalAmplifierDspSettings(
        speakerType: String,
        environment: String,
        amplifier: String,
        trimpot: Pair<String, String>,
        parallel: Boolean,
        bridged: Boolean,
        tweeter: Boolean
    ) {
        // Held with remember rather than rememberSaveable, so an open popup survives recomposition
        // but closes if the ComposeView is recreated.
        val speakerPopupVisible = remember { mutableStateOf(false) }
        val environmentPopupVisible = remember { mutableStateOf(false) }
        val externalAmplifierPopupVisible = remember { mutableStateOf(false) }
        val trimpotPopupVisible = remember { mutableStateOf(false) }

        Box(modifier = Modifier
            .disableSplitMotionEvents()
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top
            ) {
                SpeakerTypeSetting(
                    valueText = speakerType,
                    onClick = { speakerPopupVisible.value = true },
                )

                EnvironmentSetting(
                    valueText = environment,
                    onClick = { environmentPopupVisible.value = true },
                )

                // The row's description is the first part of the trimpot pair, and tapping it
                // opens the alert that shows the second part.
                ExternalAmplifierSetting(
                    valueText = amplifier,
                    description = trimpot.first,
                    onDescriptionClick = { trimpotPopupVisible.value = true },
                    onClick = { externalAmplifierPopupVisible.value = true },
                )

                // Parallel and bridged modes exclude each other
                if (!bridged) {
                    ParallelSetting(
                        settingTitle = stringResource(id = R.string.TXT_2ND_PAIR_OF_SPEAKERS),
                        settingDescription = stringResource(id = R.string.TXT_2ND_PAIR_OF_SPEAKERS_SUMMARY),
                        checked = parallel,
                        switchCheckedChanged = {
                            viewModel.setParallel(it)
                        })
                }

                // With both flags false both rows show; switching parallel on hides the bridged
                // row on the next recomposition, and the reverse holds for bridged.
                if (!parallel) {
                    BridgedSetting(
                        checked = bridged,
                        switchCheckedChanged = {
                            viewModel.setBridged(it)
                        })
                }

                // This is a plain call rather than observed state, so its result is only re-read
                // when some observed value triggers a recomposition.
                if (viewModel.hasTweeter()) {
                    TweeterSetting(
                        checked = tweeter,
                        switchCheckedChanged = {
                            viewModel.setTweeter(it)
                        })
                }
            }
        }

        // The selected profile's partNumber is sent to the view model before the popup is hidden;
        // cancelling only hides it.
        DspProfileListPopup(
            visible = speakerPopupVisible.value,
            devices = DspCollection.SpeakerCollection.INSTANCE.speakers,
            currentItem = speakerType,
            onProfileSelected = {
                viewModel.setSpeaker(it.partNumber)
                speakerPopupVisible.value = false
            },
            onCancel = {
                speakerPopupVisible.value = false
            },
        )

        // A selected item that is not an EnvironmentObj is sent as an empty string.
        DspProfileListPopup(
            visible = environmentPopupVisible.value,
            devices = DspCollection.EnvironmentCollection.INSTANCE.environments,
            currentItem = environment,
            onProfileSelected = {
                viewModel.setEnvironment((it as? EnvironmentObj)?.value ?: "")
                environmentPopupVisible.value = false
            },
            onCancel = {
                environmentPopupVisible.value = false
            },
        )

        DspProfileListPopup(
            visible = externalAmplifierPopupVisible.value,
            devices = DspCollection.AmplifierCollection.INSTANCE.amplifiers,
            currentItem = amplifier,
            onProfileSelected = {
                viewModel.setExternalAmplifier(it.partNumber)
                externalAmplifierPopupVisible.value = false
            },
            onCancel = {
                externalAmplifierPopupVisible.value = false
            },
        )

        // Purely informational: OK only hides the alert and changes no setting.
        TrimpotAlertPopup(
            visible = trimpotPopupVisible.value,
            message = trimpot.second,
            onOk = {
                trimpotPopupVisible.value = false
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to zone 0 when there are no arguments, and getInt also returns 0 when the key
        // is absent.
        val zone = arguments?.getInt(getString(R.string.navigation_argument_zone_key)) ?: 0
        activeZone = AmplifierZone.companion.getByValue(zone)
        // Runs before onCreateView, so the view model already knows its zone when the LiveData is
        // first observed.
        viewModel.initialize(activeZone)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FusionTheme {
                    // The initial values passed to observeAsState are shown until each LiveData
                    // holds a value.
                    val speakerType by viewModel.speakerType.observeAsState("")
                    val environment by viewModel.environment.observeAsState("")
                    val amplifier by viewModel.externalAmplifier.observeAsState("")
                    val trimpot by viewModel.trimpot.observeAsState(DspSettingsBaseViewModel.DEFAULT_TRIMPOT)
                    val parallel by viewModel.parallel.observeAsState(false)
                    val bridged by viewModel.bridged.observeAsState(false)
                    val tweeter by viewModel.tweeter.observeAsState(false)

                    ExternalAmplifierDspSettings(
                        speakerType,
                        environment,
                        amplifier,
                        trimpot,
                        parallel,
                        bridged,
                        tweeter
                    )
                }
            }
        }
    }
}
