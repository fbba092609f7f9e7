/*
 * Builds a scrollable Compose screen, hosted in a fragment, that shows the settings of one zone
 * picked by an integer key. The key is read from the fragment arguments in onCreate and then
 * passed to the view model's handler in onCreateView. ZoneSettings observes the view model's
 * LiveData values and passes plain values to one row composable per setting. Each row checks a
 * capability flag on the view model and the zone-enabled and line-level values before it draws
 * anything. Row actions either call back into the view model or navigate to a sub-screen with the
 * same zone key.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import app.dialog.TitleChangeListener
import app.viewmodel.ZoneViewModel
import fusion.link.remote.R
import fusion.link.remote.ui.fragments.menu.MenuBaseFragment
import ui.composables.HorizontalSliderSetting
import ui.composables.SubMenuSettingItem
import ui.composables.SwitchSettingItem

class ZoneSettingsFragment : MenuBaseFragment() {

    /**
     * Scoped to this fragment, so the same instance survives recomposition and is shared by every
     * row composable below.
     */
    private val viewModel by viewModels<ZoneViewModel>()

    /**
     * Stays 0 when the fragment has no arguments or the key is missing, because both the null
     * fallback and Bundle.getInt default to 0.
     */
    private var zoneKey = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called here and again when the DSP sub-menu is opened.
        disableCloseTimer()
        // Relies on onCreate having already run, which the fragment lifecycle guarantees, so
        // zoneKey holds the argument value and not the field's initial 0.
        viewModel.startFapiHandler(zoneKey)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                ZoneSettings()
            }
        }
        return composeView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument name comes from a string resource, and the tone, subwoofer filter, DSP and
        // more rows reuse it when they navigate onward, so each screen reads the key under the
        // same name.
        zoneKey = arguments?.getInt(getString(R.string.navigation_argument_zone_key)) ?: 0
    }

    @Composable
    private fun ZoneSettings() {
        // The initial values are read with !!, so every LiveData here except zoneName must already
        // hold a value when this first composes, or composition throws. zoneName alone may be
        // null.
        val lineLevel = viewModel.lineLevelControl.observeAsState(viewModel.lineLevelControl.value!!)
        val zoneEnabled = viewModel.zoneEnabled.observeAsState(viewModel.zoneEnabled.value!!)
        val loud = viewModel.loud.observeAsState(viewModel.loud.value!!)
        val zone2Linked = viewModel.zone2Link.observeAsState(viewModel.zone2Link.value!!)
        val zoneName = viewModel.zoneName.observeAsState(viewModel.zoneName.value)
        val mono = viewModel.mono.observeAsState(viewModel.mono.value!!)
        val intAmpGain = viewModel.intAmpGain.observeAsState(viewModel.intAmpGain.value!!)
        val extAmpGain = viewModel.extAmpGain.observeAsState(viewModel.extAmpGain.value!!)
        // The order of calls in this column is the order of rows on screen, and each row decides
        // for itself whether it appears.
        Column(Modifier.padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)) {
            ZoneEnabledSetting(
                zoneEnabledState(zoneEnabled),
                zone2Link = zone2Linked.value!!
            )
            // Copied to a local val so the smart cast from the is-check holds. The title is pushed
            // on every recomposition that has a non-null name, and only when the hosting activity
            // implements TitleChangeListener.
            val activity = activity
            if (activity is TitleChangeListener) {
                zoneName.value?.let { activity.onTitleChanged(it) }
            }
            ZoneNameSetting(
                zoneEnabledState(zoneEnabled),
                stringResource(R.string.TXT_ZONE_NAME_STR),
                zoneName.value
            )

            Zone2LinkSetting(
                zoneEnabledState(zoneEnabled),
                zone2Link = zone2Linked.value!!
            )

            // The same lineLevelControl value is both the checked state of the volume control
            // switch and the gate for every row after it. With it false, the loud, tone, filter,
            // DSP, more, gain and mono rows all disappear.
            val lineOn = lineLevelState(lineLevel)

            VolumeControlSetting(
                zoneEnabledState(zoneEnabled),
                lineLevel = lineOn
            )

            LoudSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled),
                loud = loud.value!!
            )
            ToneSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled),
            )
            SubFilterSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled)
            )
            DspSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled)
            )
            MoreSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled)
            )
            ExtAmpGainSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled),
                extAmpGain = extAmpGain.value!!
            )
            IntAmpGainSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled),
                gain = intAmpGain.value!!
            )
            MonoSetting(
                lineLevelState(lineLevel),
                zoneEnabledState(zoneEnabled),
                mono = mono.value!!
            )
        }
    }

    /**
     * Reads State.value inside composition, so any change to the observed LiveData recomposes
     * ZoneSettings and re-evaluates every gate.
     */
    private fun zoneEnabledState(zoneEnabled: State<Boolean>) = zoneEnabled.value

    private fun lineLevelState(lineLevel: State<Boolean>) = lineLevel.value

    @Composable
    private fun ZoneNameSetting(
        enabled: Boolean?,
        title: String,
        zoneName: String?
    ) {
        // A null enabled value compares unequal to true, so a missing zone-enabled state hides the
        // row.
        if (enabled == true) {
            if (zoneName != null) {
                // With a known name, the row shows the name as its text and the resource title as
                // its label. Without one, it shows only the title. Both branches navigate the same
                // way.
                SubMenuSettingItem(
                    text = zoneName,
                    label = title
                ) {
                    val bundle = Bundle().apply {
                        // Unlike the other sub-menus, this passes the zone key under a literal
                        // name, so the name-selection screen has to read it under
                        // "ACTIVE_ZONE_KEY".
                        putInt("ACTIVE_ZONE_KEY", zoneKey)
                    }
                    // The navigation is skipped if the fragment has no view at click time.
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.action_destination_zone_settings_fragment_to_selectZoneNameFragment, bundle)
                    }
                }
            } else {
                SubMenuSettingItem(text = title)
                {
                    val bundle = Bundle().apply {
                        putInt("ACTIVE_ZONE_KEY", zoneKey)
                    }
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.action_destination_zone_settings_fragment_to_selectZoneNameFragment, bundle)
                    }
                }
            }
            Divider(color = Color.Gray, thickness = 0.5.dp)
        }
    }

    @Composable
    private fun Zone2LinkSetting(
        zoneEnabled: Boolean?,
        zone2Link: Boolean
    ) {
        // Shown only when zoneKey is 1, and only while that zone is enabled.
        if (zoneKey == 1) {
            if (zoneEnabled == true) {
                SwitchSettingItem(
                    stringResource(R.string.TXT_LINK_TO_ZONE_1_STR),
                    "",
                    zone2Link
                ) { viewModel.doZone2LinkStateChange() }
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun ZoneEnabledSetting(
        zoneEnabled: Boolean,
        zone2Link: Boolean
    ) {
        if (viewModel.zoneEnabledVisibility) {
            // The fourth argument is true unless both conditions hold. For example, zoneKey 1 with
            // a link of true gives false, while zoneKey 0 gives true whatever the link is.
            SwitchSettingItem(
                stringResource(R.string.TXT_ENABLED_STR),
                "",
                zoneEnabled,
                // locked while zone 2 is linked to zone 1
                zoneKey != 1 || !zone2Link,
                { viewModel.doZoneEnableStateChange() }
            )
            Divider(color = Color.Gray, thickness = 0.5.dp)
        }
    }

    @Composable
    private fun MonoSetting(
        enabled: Boolean?,
        availablePromotedFeaturesEnabled: Boolean?,
        mono: Boolean
    ) {
        // Both parameter names here and in ExtAmpGainSetting receive the line-level and
        // zone-enabled values from ZoneSettings, in that order, and the row appears only when both
        // are exactly true.
        if (viewModel.hasMono) {
            if (enabled == true && availablePromotedFeaturesEnabled == true) {
                SwitchSettingItem(
                    stringResource(R.string.TXT_MONO),
                    "",
                    mono
                ) { viewModel.doMonoChange(it) }
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun IntAmpGainSetting(
        lineLevel: Boolean?,
        zoneEnabled: Boolean?,
        gain: Float
    ) {
        // Both capability flags must be set for the internal gain row, so a device reporting
        // internal gains without external gains never shows it.
        if (viewModel.hasExtAmpGains) {
            if (viewModel.hasIntAmpGains) {
                if (zoneEnabled == true && lineLevel == true) {
                    // The slider covers -24 to 0. Its lambdas store a new value locally and then
                    // send it, resend the stored value, or step the gain up or down through the
                    // view model.
                    HorizontalSliderSetting(
                        stringResource(R.string.TXT_INT_AMP_GAIN),
                        gain,
                        0f,
                        false,
                        (-24f..0f),
                        { viewModel.saveLocalIntAmpGainChange(it); viewModel.sendLocalIntAmpGain() },
                        { viewModel.sendLocalIntAmpGain() },
                        { viewModel.increaseIntAmpGain() },
                        { viewModel.decreaseIntAmpGain() }
                    )
                    Divider(color = Color.Gray, thickness = 0.5.dp)
                }
            }
        }
    }

    @Composable
    private fun ExtAmpGainSetting(
        enabled: Boolean?,
        availablePromotedFeauturesEnabled: Boolean?,
        extAmpGain: Float
    ) {
        if (viewModel.hasExtAmpGains) {
            if (enabled == true && availablePromotedFeauturesEnabled == true) {
                // Same range and callback layout as the internal gain slider, but it works on the
                // external gain methods of the view model.
                HorizontalSliderSetting(
                    stringResource(R.string.TXT_EXT_AMP_GAIN),
                    extAmpGain,
                    0f,
                    false,
                    (-24f..0f),
                    { viewModel.saveLocalExtAmpGainChange(it); viewModel.sendLocalExtAmpGain() },
                    { viewModel.sendLocalExtAmpGain() },
                    { viewModel.increaseExtAmpGain() },
                    { viewModel.decreaseExtAmpGain() }
                )
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun VolumeControlSetting(
        zoneEnabled: Boolean?,
        lineLevel: Boolean
    ) {
        // This switch is gated only on the zone being enabled, not on line level, so it stays
        // reachable to turn line level back on after it hides the rows below it.
        if (viewModel.hasLineoutVolumeControl) {
            if (zoneEnabled == true) {
                SwitchSettingItem(
                    stringResource(R.string.TXT_VOLUME_CONTROL),
                    "",
                    lineLevel
                ) { viewModel.doVolumeControlStateChange(it) }
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun LoudSetting(
        lineLevel: Boolean?,
        zoneEnabled: Boolean?,
        loud: Boolean
    ) {
        // Loud, tone, filter, DSP and more rows share the same gate: the capability flag, then
        // both the zone-enabled and line-level values exactly true.
        if (viewModel.hasLoud) {
            if (zoneEnabled == true && lineLevel == true) {
                SwitchSettingItem(
                    stringResource(R.string.TXT_LOUD),
                    "",
                    loud
                ) { viewModel.doLoudStateChange(it) }
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun ToneSetting(
        lineLevel: Boolean?,
        zoneEnabled: Boolean?
    ) {
        if (viewModel.hasTones) {
            if (zoneEnabled == true && lineLevel == true) {
                SubMenuSettingItem(text = stringResource(R.string.TXT_TONE))
                {
                    val bundle = Bundle().apply {
                        // The key name comes from the same resource that onCreate reads, so the
                        // destination can parse it the same way.
                        putInt(getString(R.string.navigation_argument_zone_key), zoneKey)
                    }
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.destination_tones_settings_fragment, bundle)
                    }
                }

                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun SubFilterSetting(
        lineLevel: Boolean?,
        zoneEnabled: Boolean?
    ) {
        if (viewModel.hasLowPassFilter) {
            if (zoneEnabled == true && lineLevel == true) {
                // Opens the subwoofer filter screen for this zone, passing the key under the
                // shared resource name.
                SubMenuSettingItem(
                    text = stringResource(R.string.menu_zones_subwoofer_filter_title))
                {
                    val bundle = Bundle().apply {
                        putInt(getString(R.string.navigation_argument_zone_key), zoneKey)
                    }
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.destination_subwoofer_filter_settings_fragment, bundle)
                    }
                }
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun DspSetting(
        lineLevel: Boolean?,
        zoneEnabled: Boolean?
    ) {
        if (viewModel.hasDsp) {
            if (zoneEnabled == true && lineLevel == true) {
                SubMenuSettingItem(text = stringResource(R.string.TXT_DSP_SETTINGS))
                {
                    val bundle = Bundle().apply {
                        putInt(getString(R.string.navigation_argument_zone_key), zoneKey)
                    }
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.destination_dsp_settings_main_fragment, bundle)
                    }
                    // Runs after the navigate call, and only when the fragment still had a view to
                    // navigate from.
                    disableCloseTimer()
                }
                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }

    @Composable
    private fun MoreSetting(
        lineLevel: Boolean?,
        zoneEnabled: Boolean?
    ) {
        if (viewModel.hasMoreSettings) {
            if (zoneEnabled == true && lineLevel == true) {
                SubMenuSettingItem(text = stringResource(R.string.TXT_MORE))
                {
                    val bundle = Bundle().apply {
                        // Passes the zone key to the more-settings screen under the same resource
                        // name as the other sub-menus.
                        putInt(getString(R.string.navigation_argument_zone_key), zoneKey)
                    }
                    view?.let {
                        Navigation.findNavController(it)
                            .navigate(R.id.destination_zone_more_settings_fragment, bundle)
                    }
                }

                Divider(color = Color.Gray, thickness = 0.5.dp)
            }
        }
    }
}
