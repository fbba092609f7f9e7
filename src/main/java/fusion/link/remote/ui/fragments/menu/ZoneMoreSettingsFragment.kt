/*
 * Shows a Compose card of up to three sliders (volume limit, sub level and balance) for one audio
 * zone, inside a menu fragment. The zone key comes from the fragment arguments in onCreate, and
 * onCreateView hands it to the view model before any state is collected. Each slider reads its
 * values from one of the view model's state flows and writes every change back through
 * updateVolume, tagged so the view model can tell which setting moved. Every touch also calls the
 * inherited restartCloseTimer.
 */
package fusion.link.remote.ui.fragments.menu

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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import app.ui.slider.HorizontalSlider
import app.ui.slider.SymmetricHorizontalSlider
import app.viewmodel.AudioZoneViewModel

import fusion.link.remote.ui.FusionLinkApplication

import fusion.link.remote.R

class ZoneMoreSettingsFragment : MenuBaseFragment() {

    /**
     * Scoped to this fragment, so the same instance survives configuration changes and is created
     * lazily on first access in onCreateView.
     */
    private val viewModel: AudioZoneViewModel by viewModels()

    /**
     * Only a default; onCreate always overwrites it from the arguments before the view is built.
     */
    private var zoneKey: Int = 0x04

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without a Bundle, and Bundle.getInt
        // yields 0 when the key is absent, so a missing key silently selects zone 0.
        zoneKey = requireArguments().getInt(
            getString(R.string.navigation_argument_zone_key)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must come after onCreate has set zoneKey; it runs again each time the view is recreated,
        // so initViewModel is called once per view, not once per fragment.
        viewModel.initViewModel(zoneKey)

        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the content whenever a flow emits. This value holds
                // the subLevel state and drives the slider labelled as sub level below.
                val mainVolume by viewModel.subLevel.collectAsState()
                val volumeLimit by viewModel.volumeLimit.collectAsState()
                val balance by viewModel.balance.collectAsState()

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Card(
                        modifier = Modifier
                            .padding(start = 12.dp, end = 12.dp),
                        backgroundColor = colorResource(R.color.primary_material_dark),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A slider is drawn only while its state is enabled; with none enabled
                            // the card is drawn with no content.
                            if (volumeLimit.enabled) {
                                // sliderMax and valueLimit are both 24, so the limit never cuts
                                // the slider's range short.
                                HorizontalSlider(
                                    zone = volumeLimit.tag,
                                    isActive = volumeLimit.currentZone,
                                    zoneName = getString(R.string.TXT_VOLUME_LIMIT_STR),
                                    initialValue = volumeLimit.volume,
                                    sliderMax = 24,
                                    valueLimit = 24,
                                    compact = FusionLinkApplication.isTablet(),
                                    update = { volume, tag ->
                                        viewModel.updateVolume(volume, tag)
                                        restartCloseTimer()
                                    },
                                    makeSliderActiveWhenPressed = {
                                        viewModel.setCurrentZone(volumeLimit.tag)
                                        restartCloseTimer()
                                    }
                                )
                            }
                            if (mainVolume.enabled) {
                                HorizontalSlider(
                                    zone = mainVolume.tag,
                                    isActive = mainVolume.currentZone,
                                    zoneName = getString(R.string.TXT_SUB_LEVEL_STR),
                                    initialValue = mainVolume.volume,
                                    sliderMax = 24,
                                    valueLimit = 24,
                                    compact = FusionLinkApplication.isTablet(),
                                    update = { volume, tag ->
                                        viewModel.updateVolume(volume, tag)
                                        restartCloseTimer()
                                    },
                                    makeSliderActiveWhenPressed = {
                                        viewModel.setCurrentZone(mainVolume.tag)
                                        restartCloseTimer()
                                    }
                                )
                            }

                            if (balance.enabled) {
                                // Balance uses a slider centred on zero with range 7 and separate
                                // prefixes for negative and positive values, sending its value
                                // through the same updateVolume call as the volume sliders.
                                SymmetricHorizontalSlider(
                                    zoneId = balance.tag,
                                    range = 7,
                                    isActive = balance.currentZone,
                                    prefixNegative = getString(R.string.TXT_BALANCE_NEGATIVE_PREFIX),
                                    prefixPositive = getString(R.string.TXT_BALANCE_POSITIVE_PREFIX),
                                    valueComponentsDistance = 48.dp,
                                    zoneName = getString(R.string.TXT_BALANCE_STR),
                                    zoneValue = balance.volume,
                                    isSmallScreen = FusionLinkApplication.isTablet(),
                                    update = { volume, tag ->
                                        viewModel.updateVolume(volume, tag)
                                        restartCloseTimer()
                                    },
                                    makeSliderActiveWhenPressed = {
                                        viewModel.setCurrentZone(balance.tag)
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

    /**
     * Declares no members; it adds no shared state or factory to the fragment.
     */
    companion object
}
