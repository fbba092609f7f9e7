/*
 * Reads a zone number from the navigation arguments, looks up the matching AmplifierZone and gives
 * it to AmplifierZoneController before any view exists. The view is a ComposeView that observes
 * four LiveData values from that controller (speaker type, environment, parallel, tweeter) and
 * draws them as a scrolling settings column. Tapping the speaker or environment row sets a
 * remembered flag that shows a list popup. Picking an item writes it through the controller and
 * hides the popup, and the observed LiveData then redraws the row. The parallel and tweeter
 * switches write straight to the controller.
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
import app.dialog.FusionTheme
import app.dsp.zone.AmplifierZoneController
import app.ui.dsp_settings.DspProfileListPopup
import app.ui.dsp_settings.EnvironmentSetting
import app.ui.dsp_settings.ParallelSetting
import app.ui.dsp_settings.SpeakerTypeSetting
import app.ui.dsp_settings.TweeterSetting
import eula.disableSplitMotionEvents
import fusion.link.remote.R
import fusion.link.util.dsp.device_objects.DspCollection
import fusion.link.util.dsp.device_objects.EnvironmentObj

class InternalAmplifierDspFragment : Fragment() {

    /**
     * viewModels scopes the controller to this fragment, so it outlives configuration changes,
     * while initialize still runs again in each onCreate.
     */
    private val viewModel by viewModels<AmplifierZoneController>()
    /**
     * Set only in onCreate, so reading it earlier throws.
     */
    private lateinit var activeZone : AmplifierZone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no argument bundle, the elvis operator gives 0. A bundle that lacks the key also
        // gives 0, because Bundle.getInt defaults to 0.
        activeZone = AmplifierZone.companion.getByValue(
            arguments?.getInt(
                getString(R.string.navigation_argument_zone_key)
            ) ?: 0
        )
        // Called here, before onCreateView, so the controller has its zone before the composition
        // starts observing its LiveData.
        viewModel.initialize(activeZone)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Until the LiveData first emit, the rows show an empty string and unchecked
                // switches.
                FusionTheme(content = {
                    val selectedSpeaker by viewModel.speakerType.observeAsState("")
                    val selectedEnvironment by viewModel.environment.observeAsState("")
                    val doParallel by viewModel.parallel.observeAsState(false)
                    val hasTweeter by viewModel.tweeter.observeAsState(false)
                    InternalAmplifierDspSettings(
                        name = selectedSpeaker,
                        label = selectedEnvironment,
                        flag = doParallel,
                        flagTwo = hasTweeter
                    )
                })
            }
        }
    }

    /**
     * name and label carry the speaker and environment text, and flag and flagTwo carry the
     * parallel and tweeter states. The two popup flags are remembered, so they survive
     * recomposition but reset when this composition is disposed.
     */
    @Composable
    private fun InternalAmplifierDspSettings(
        name: String,
        label: String,
        flag: Boolean,
        flagTwo: Boolean
    ){
        val internalPopUpState = remember { mutableStateOf(false) }
        val environmentPopupState = remember { mutableStateOf(false) }
        Box(modifier = Modifier.disableSplitMotionEvents()) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                SpeakerTypeSetting(valueText = name) { internalPopUpState.value = true }
                EnvironmentSetting(label) { environmentPopupState.value = true }
                // The parallel row is drawn only when the controller's shouldShowParallel returns
                // true at composition time.
                if (viewModel.shouldShowParallel()) {
                    ParallelSetting(
                        settingTitle = stringResource(id = R.string.TXT_2ND_PAIR_OF_SPEAKERS),
                        settingDescription = stringResource(id = R.string.TXT_2ND_PAIR_OF_SPEAKERS_SUMMARY),
                        checked = flag,
                        switchCheckedChanged = { viewModel.setParallel(it) }
                    )
                }
                // The tweeter row follows the same rule, using hasTweeter.
                if (viewModel.hasTweeter()) {
                    TweeterSetting(
                        checked = flagTwo,
                        switchCheckedChanged = { viewModel.setTweeter(it) }
                    )
                }
            }
        }
        // The speaker list sends the chosen item's partNumber to setSpeaker, and the popup closes
        // only after that call returns. Cancel just hides it.
        DspProfileListPopup(
            visible = internalPopUpState.value,
            devices = DspCollection.SpeakerCollection.INSTANCE.speakers,
            currentItem = name,
            onProfileSelected = { selected ->
                viewModel
                    .setSpeaker(selected.partNumber)
                    .also { internalPopUpState.value = false }
            },
            onCancel = { internalPopUpState.value = false }
        )
        // A selection that is not an EnvironmentObj sends an empty string to setEnvironment.
        // Either way the popup then closes.
        DspProfileListPopup(
            visible = environmentPopupState.value,
            devices = DspCollection.EnvironmentCollection.INSTANCE.environments,
            currentItem = label,
            onProfileSelected = { selected ->
                viewModel
                    .setEnvironment((selected as? EnvironmentObj)?.value ?: "")
                    .also { environmentPopupState.value = false }
            },
            onCancel = { environmentPopupState.value = false }
        )
    }
}
