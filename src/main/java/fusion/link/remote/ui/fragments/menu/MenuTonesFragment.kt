/*
 * Shows a card of up to three tone sliders (bass, mid and treble) for one zone, drawn with Compose
 * inside a fragment. onCreate reads the zone number from the fragment arguments, and onCreateView
 * then passes it to the view model before building the UI, so onCreate must run first. Each slider
 * collects its own state flow and appears only while that state is enabled. Dragging a slider
 * sends the new value and the slider's id byte to updateVolume, and pressing it marks that tone's
 * tag as the current zone. Every drag and every press also calls restartCloseTimer from
 * MenuBaseFragment.
 */
package fusion.link.remote.ui.fragments.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.slider.SymmetricHorizontalSlider
import app.viewmodel.EqualizerViewModel
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication

class MenuTonesFragment : MenuBaseFragment() {

    /**
     * The delegate is a Lazy that creates the view model on the first read of value. The view
     * model is scoped to this fragment, so all three sliders and the init call share the same
     * instance.
     */
    private val viewModelDelegate = viewModels<EqualizerViewModel>()
    /**
     * The starting value of 4 only stands until onCreate overwrites it with the zone from the
     * navigation arguments.
     */
    private var zone: Int = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was started without a
        // bundle. If the bundle lacks the key, getInt returns 0, so zone becomes 0 rather than
        // keeping 4.
        zone = requireArguments().getInt(getString(R.string.navigation_argument_zone_key))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // This runs on every view creation, not only on the first one. For example, when the
        // fragment comes back from the back stack, initViewModel is called again with the same
        // zone on the same view model.
        viewModelDelegate.value.initViewModel(zone)

        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState keeps the flow's latest value in Compose state. Each emission
                // recomposes this content, so enabled, volume and currentZone follow the view
                // model without any manual refresh.
                val bassState by viewModelDelegate.value.bassState.collectAsState()
                val midState by viewModelDelegate.value.midState.collectAsState()
                val trebleState by viewModelDelegate.value.trebleState.collectAsState()

                // The outer column fills the screen and centres the card both ways, so the sliders
                // sit in the middle whatever their count.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The card keeps 12 dp from each side edge and takes its background from the
                    // dark colour resource.
                    Card(
                        modifier = Modifier
                            .padding(start = 12.dp, end = 12.dp),
                        shape = RoundedCornerShape(10.dp),
                        backgroundColor = colorResource(id = R.color.primary_material_dark)
                    ) {
                        // The inner column stacks the enabled sliders in bass, mid, treble order.
                        // A disabled tone leaves no gap, because its slider is not composed.
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The id byte (0 bass, 1 mid, 2 treble) tells the view model which
                            // tone a change belongs to. It comes back as the tone argument of
                            // update, so the ids must stay distinct. The zone tap reads
                            // bassState through the delegate, so it uses the tag current at tap
                            // time.
                            if (bassState.enabled) {
                                SymmetricHorizontalSlider(
                                    zoneId = 0.toByte(),
                                    15,
                                    isActive = bassState.currentZone,
                                    null,
                                    null,
                                    valueComponentsDistance = 52.dp,
                                    zoneName = getString(R.string.TXT_BASS_STR),
                                    zoneValue = bassState.volume,
                                    isSmallScreen = FusionLinkApplication.isTablet(),
                                    update = { volume: Float, tone: Byte ->
                                        viewModelDelegate.value.updateVolume(
                                            volume,
                                            tone
                                        )
                                        restartCloseTimer()
                                    },
                                    makeSliderActiveWhenPressed = {
                                        viewModelDelegate.value.setCurrentZone(bassState.tag)
                                        restartCloseTimer()
                                    }
                                )
                            }

                            // This is the same wiring as bass, with id 1 and midState's tag. When
                            // midState.enabled is false, the slider is left out of the
                            // composition, so none of its callbacks can fire.
                            if (midState.enabled) {
                                SymmetricHorizontalSlider(
                                    zoneId = 1.toByte(),
                                    15,
                                    isActive = midState.currentZone,
                                    null,
                                    null,
                                    valueComponentsDistance = 52.dp,
                                    zoneName = getString(R.string.TXT_MID_STR),
                                    zoneValue = midState.volume,
                                    isSmallScreen = FusionLinkApplication.isTablet(),
                                    update = { volume: Float, tone: Byte ->
                                        viewModelDelegate.value.updateVolume(
                                            volume,
                                            tone
                                        )
                                        restartCloseTimer()
                                    },
                                    makeSliderActiveWhenPressed = {
                                        viewModelDelegate.value.setCurrentZone(midState.tag)
                                        restartCloseTimer()
                                    }
                                )
                            }

                            // This is the treble slider, with id 2. Its press handler reads
                            // trebleState.tag at tap time, so a tag changed by a later emission is
                            // the one sent to setCurrentZone.
                            if (trebleState.enabled) {
                                SymmetricHorizontalSlider(
                                    zoneId = 2.toByte(),
                                    15,
                                    isActive = trebleState.currentZone,
                                    null,
                                    null,
                                    valueComponentsDistance = 52.dp,
                                    zoneName = getString(R.string.TXT_TREBLE_STR),
                                    zoneValue = trebleState.volume,
                                    isSmallScreen = FusionLinkApplication.isTablet(),
                                    update = { volume: Float, tone: Byte ->
                                        viewModelDelegate.value.updateVolume(
                                            volume,
                                            tone
                                        )
                                        restartCloseTimer()
                                    },
                                    makeSliderActiveWhenPressed = {
                                        viewModelDelegate.value.setCurrentZone(trebleState.tag)
                                        restartCloseTimer()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
