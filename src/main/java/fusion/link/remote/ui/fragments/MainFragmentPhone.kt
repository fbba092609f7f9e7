/*
 * Drives the phone's main screen for a connected head unit: it shows the controls and now-playing
 * text for the current source and a Compose volume slider for the current zone. Controllers
 * reached through ControllerHolder post Messages to messageHandler2, which is registered in
 * onStart and removed in onStop; handleMessage routes each msg.what to a refresh such as
 * updateSourceDisplay, updateMediaControls or refreshVolumeState. showSourceView hides every child
 * of the root layout and turns on the view, button images and presets dialog for the active source
 * type, while the source icon opens a source and zone panel that closeSourcePanel and handleBack
 * close again. The AM, FM and VHF tuning modes live in the shared TunerState object and are saved
 * in SharedPreferences. The slider reads two StateFlows and writes the chosen level back to the
 * audio controller.
 */
package fusion.link.remote.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.preference.PreferenceManager
import app.ui.binding.MainFragmentPhoneBinding
import analytics.AnalyticsLogger
import analytics.BetaEsnPolicy
import analytics.UpdateManager
import app.dialog.PlaybackControls
import app.dialog.PlaybackControls.TunerState
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityPhone
import fusion.link.remote.ui.activity.VolumeActivity
import fusion.link.remote.ui.views.AndroidView
import fusion.link.remote.ui.views.AuxView
import fusion.link.remote.ui.views.DvdRemoteView
import fusion.link.remote.ui.views.DvdView
import fusion.link.remote.ui.views.MediaView
import fusion.link.remote.ui.views.SiriusView
import fusion.link.remote.ui.views.TunerView
import fusion.link.remote.ui.views.UnknownView
import fusion.link.remote.ui.views.VhfView
import ui.composables.HorizontalSliderSetting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.firmwareupdate.ui.PlaylistPresetsClickListener
import app.protocol.PlaybackState
import app.protocol.PowerStateValue
import app.protocol.SourceType
import app.protocol.TunerCommand
import app.controller.ControllerHolder
import timber.log.Timber
import java.util.Locale

/**
 * Main phone screen showing the controls of the current source and the zone volume slider.
 */
class MainFragmentPhone : PinDialogBaseFragment(), View.OnTouchListener, View.OnLongClickListener,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onAttach, which runs before onCreateView. It is used there to open the
     * "FusionLinkPreferences" file and later to start VolumeActivity.
     */
    private var appContext: Context? = null
    /**
     * showSourceView hides every child of this layout before it shows the one view that fits the
     * current source. It also posts the delayed runnable that makes the fragment's view visible.
     */
    private var rootLayout: RelativeLayout? = null
    /**
     * Its text comes from currentHeadUnitName in onCreateView and on message 8. A click opens the
     * fast switch fragment of MainActivityPhone.
     */
    private var headUnitNameButton: Button? = null
    /**
     * Bound to binding.buttonUp, so its clicks reach the button_up branch of onClick, which sends
     * a Pandora rating up. setMuteVisibility disables it while muted.
     */
    private var backwardButton: ImageButton? = null
    /**
     * Looked up with findViewById instead of through the binding. It starts GONE, and only
     * updateMediaControls shows it again, when media flag 0x100 is set.
     */
    private var shuffleButton: ImageButton? = null
    /**
     * Bound to binding.buttonPandora. It starts GONE and shares the 0x100 visibility rule with the
     * shuffle and repeat buttons.
     */
    private var playModeButton: ImageButton? = null
    private var repeatButton: ImageButton? = null
    /**
     * Shown with zoneNameView and volumeRow in the normal layout and hidden while the source panel
     * is open, in the opposite state to hiddenPanel.
     */
    private var zoneRow: LinearLayout? = null
    private var zoneNameView: TextView? = null
    /**
     * Bound to bottomPlayView. It is visible only while the source panel is open, and a click on
     * it goes through handleBack to close the panel.
     */
    private var hiddenPanel: ConstraintLayout? = null
    /**
     * Its progress is a percentage of the track, set in updateTrackPosition.
     */
    private var progressBar: ProgressBar? = null
    /**
     * Written by updateSourceDisplay and by messages 20 and 71; it holds a frequency, an RDS text
     * or a track name, depending on the source.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    /**
     * Holds the elapsed time as "mm:ss / ", so together with durationView it reads as "elapsed /
     * total".
     */
    private var elapsedView: TextView? = null
    private var durationView: TextView? = null
    /**
     * Bound to playAwareButton. Its background mirrors sourceIconResource, and a click runs the
     * same center-button action as centerButton.
     */
    private var playButton: ImageButton? = null
    private var volumeRow: LinearLayout? = null
    /**
     * Bound to button_backward. It receives click, long-click and touch events, so a tap steps
     * back and a hold seeks backward through PlaybackControls.
     */
    private var previousButton: ImageButton? = null
    /**
     * Its icon is sourceIconResource: a mute toggle for tuner and input sources and play or pause
     * for media sources.
     */
    private var centerButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    /**
     * Holds the child fragment tagged "SourceAndCymeToFragment". Its visibility is what handleBack
     * checks to decide whether a back press is consumed.
     */
    private var sourcePanel: FragmentContainerView? = null
    /**
     * AM and FM share this one view. Only the mode text passed to setTuningModeText tells them
     * apart.
     */
    private var tunerView: TunerView? = null
    private var mediaView: MediaView? = null
    private var dvdView: DvdView? = null
    private var androidView: AndroidView? = null
    /**
     * Toggled against dvdView by onCheckedChanged, so only one of the two DVD views shows at a
     * time.
     */
    private var dvdRemoteView: DvdRemoteView? = null
    private var auxView: AuxView? = null
    private var vhfView: VhfView? = null
    private var siriusView: SiriusView? = null
    private var unknownView: UnknownView? = null
    /**
     * Clicks on the source icon open the source panel. While the panel is open, a click closes it
     * through handleBack instead.
     */
    private var sourceImage: ImageView? = null
    /**
     * Bound to button_down, whose click sends a Pandora rating down for the current source ID.
     */
    private var shuffleToggle: ImageButton? = null
    /**
     * Starts GONE in every showSourceView call. Only sources whose branch sets it VISIBLE get it
     * back, with the listener returned by getPresetsDialog.
     */
    private var presetsButton: ImageButton? = null

    /**
     * Created on the main looper with this fragment as its callback, so controller messages are
     * handled on the UI thread. onCreateView creates it before onStart registers it, and it is
     * also passed to PlaybackControls for held seek buttons.
     */
    private var messageHandler2: Handler? = null
    /**
     * The "FusionLinkPreferences" file. It holds AmTuneMode, FmTuneMode and VhfTuneMode, which are
     * read in onCreateView and written on each mode change.
     */
    private var preferences: SharedPreferences? = null

    /**
     * The slider's first callback sets this, and its second callback clears it. While it is true,
     * message 16386 does not overwrite the slider with the head unit's level.
     */
    private var volumeInitialized = false

    private var _binding: MainFragmentPhoneBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Gets the zone volume.
     */
    private val zoneVolume: MutableStateFlow<Float> = MutableStateFlow(currentZoneVolume)

    /**
     * A read-only view collected by the Compose slider. The backing zoneVolume starts from
     * currentZoneVolume when the fragment is constructed, which is 0 if no controller exists yet.
     * Later writes come only from refreshVolumeState and from the slider callback.
     */
    private val zoneVolumeFlow: StateFlow<Float> = zoneVolume.asStateFlow()

    /**
     * Gets the zone volume limit.
     */
    private val zoneVolumeLimit: MutableStateFlow<Float> = MutableStateFlow(volumeLimit)

    /**
     * The upper bound given to the slider. It starts from volumeLimit, which falls back to 24
     * without a controller, and refreshVolumeState updates it.
     */
    private val zoneVolumeLimitFlow: StateFlow<Float> = zoneVolumeLimit.asStateFlow()

    val activeDialogsList: ArrayList<Any> = ArrayList()

    /**
     * Added to UpdateManager in onViewCreated only when an update check is due, and removed in
     * onDestroyView.
     */
    private val listener = SelveVelListener(this)
    /**
     * Passed to tunerView.onEnter for AM and FM. Invoking it cycles that tuner's mode through
     * toggleTuningMode.
     */
    private val dsp1Listener = View.OnClickListener { toggleTuningMode() }

    // Cycles the tuning mode of the current AM/FM tuner and stops a running scan.
    private fun toggleTuningMode() {
        // The app lock is taken here and released at the end. No branch returns early, so every
        // path that does not throw reaches app_unlock.
        ControllerHolder.getMainControllerInstance().appLock()
        val connection = ControllerHolder.getMainControllerInstance().connection
        if (connection != null) {
            val currentSourceID = ControllerHolder.getMainControllerInstance().sourceController.currentSourceID
            val sourceType = ControllerHolder.getMainControllerInstance().sourceController.currentSourceType
            if (sourceType != null) {
                if (sourceType == SourceType.AM) {
                    // Locking the fragment instance makes the read, change, display and save of
                    // the shared mode one step against other callers that also lock this fragment.
                    synchronized(this) {
                        // The mode cycles 1 → 2 → 3 → 1, but moving from 2 to 3 needs at least two
                        // presets after reloading. For example, with mode 2 and a single AM
                        // preset, loadAmPresets leaves a list of size 1, so the mode goes to 1
                        // instead of 3. loadAmPresets' own fallback does not fire here because the
                        // mode is still 2 while it runs.
                        when (TunerState.tuner1Mode) {
                            1 -> TunerState.tuner1Mode = 2
                            2 -> {
                                loadAmPresets()
                                TunerState.tuner1Mode = if (TunerState.tuner1Presets.size > 1) 3 else 1
                            }
                            3 -> TunerState.tuner1Mode = 1
                        }
                        // The label is updated first, then the mode is saved under "AmTuneMode" so
                        // that onCreateView restores it on the next visit.
                        tunerView?.setTuningModeText(TunerState.tuner1Mode)
                        val edit = preferences?.edit()
                        if (edit != null) {
                            edit.putInt("AmTuneMode", TunerState.tuner1Mode)
                            edit.apply()
                        }
                    }
                    // A change of mode stops any running scan. The stop command is sent for the
                    // source ID read at the start of the method.
                    val tuner = ControllerHolder.getMainControllerInstance().tuner
                    if (tuner != null && tuner.isScanning) {
                        connection.sendTunerCommand(currentSourceID, TunerCommand.StopScanning)
                    }
                } else if (sourceType == SourceType.FM) {
                    synchronized(this) {
                        // The same 1 → 2 → 3 → 1 cycle for FM, using tuner2Mode and tuner2Presets.
                        // The result is saved under "FmTuneMode".
                        when (TunerState.tuner2Mode) {
                            1 -> TunerState.tuner2Mode = 2
                            2 -> {
                                loadFmPresets()
                                TunerState.tuner2Mode = if (TunerState.tuner2Presets.size > 1) 3 else 1
                            }
                            3 -> TunerState.tuner2Mode = 1
                        }
                        tunerView?.setTuningModeText(TunerState.tuner2Mode)
                        val edit = preferences?.edit()
                        if (edit != null) {
                            edit.putInt("FmTuneMode", TunerState.tuner2Mode)
                            edit.apply()
                        }
                    }
                    // As for AM, a running FM scan is stopped after the mode change.
                    val tuner = ControllerHolder.getMainControllerInstance().tuner
                    if (tuner != null && tuner.isScanning) {
                        connection.sendTunerCommand(currentSourceID, TunerCommand.StopScanning)
                    }
                }
            }
        }
        ControllerHolder.getMainControllerInstance().app_unlock()
    }

    private fun closeSourcePanel() {
        // Once the fragment is detached, childFragmentManager is no longer usable, so the method
        // stops before it is reached.
        if (!isAdded) return
        sourcePanel?.visibility = View.GONE
        // If the child fragment is missing or of another type, the cast yields null and onExit is
        // skipped, but the panel is still hidden.
        val fragment = childFragmentManager.findFragmentByTag("SourceAndCymeToFragment") as? SourceAndCymeToFragment
        fragment?.onExit()

        // Hide shuffle controls outside of iPod source
        if (ControllerHolder.getMainControllerInstance().sourceController.currentSource == null) return
        // Any source other than iPod loses the three extra playback buttons. For iPod,
        // updateMediaControls shows them only when media flag 0x100 is set.
        if (SourceType.Ipod != ControllerHolder.getMainControllerInstance().sourceController.currentSourceType) {
            shuffleButton?.visibility = View.GONE
            repeatButton?.visibility = View.GONE
            playModeButton?.visibility = View.GONE
        } else {
            updateMediaControls()
        }
        // Rebuilds the normal source view, which also restores the normal icon size and the time
        // and volume rows.
        showSourceView(ControllerHolder.getMainControllerInstance().sourceController.currentSourceType)
    }

    private val currentZoneVolume: Float
        /**
         * Gets the current zone volume.
         */
        get() {
            // Returns 0 when the controller or the audio controller is missing, so the slider
            // still gets a value during start-up.
            val mainController = ControllerHolder.getMainControllerInstance() ?: return 0f
            val audioController = mainController.audioController ?: return 0f

            // Zone indexes 0 to 3 map to zones 1 to 4, and 4 means all zones at once. Any other
            // index gives 0.
            return when (ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone.toInt()) {
                0 -> audioController.zone1Volume.toFloat()
                1 -> audioController.zone2Volume.toFloat()
                2 -> audioController.zone3Volume.toFloat()
                3 -> audioController.zone4Volume.toFloat()
                4 -> audioController.zoneAllVolume.toFloat()
                else -> 0f
            }
        }

    private val volumeLimit: Float
        /**
         * Gets the volume limit.
         */
        get() {
            // 24 is the fallback without a controller, the same as the top of the slider's 0..24
            // range.
            val mainController = ControllerHolder.getMainControllerInstance() ?: return 24f
            val audioController = mainController.audioController ?: return 24f

            val currentZone = audioController.volumeCurrentZone
            // For all zones the limit is the highest one among the enabled zones
            return if (4 == currentZone.toInt()) {
                val audioController = ControllerHolder.getMainControllerInstance().audioController
                val settingsController = ControllerHolder.getMainControllerInstance().settingsController
                val limits: MutableList<Float> =
                    mutableListOf(audioController.getZoneVolumeLimit(0).toFloat())
                if (settingsController.zone2Enabled) {
                    limits.add(audioController.getZoneVolumeLimit(1).toFloat())
                }
                if (settingsController.zone3Enabled) {
                    limits.add(audioController.getZoneVolumeLimit(2).toFloat())
                }
                if (settingsController.zone4Enabled) {
                    limits.add(audioController.getZoneVolumeLimit(3).toFloat())
                }
                limits.maxOrNull() ?: 24f
            } else {
                // A single zone uses its own limit, looked up with the same zone index as
                // currentZoneVolume.
                audioController.getZoneVolumeLimit(currentZone.toInt()).toFloat()
            }
        }

    /**
     * Keeps the loaded list in TunerState.tuner1Presets. If fewer than two presets remain, mode 3
     * falls back to 1 and the fallback is persisted.
     */
    private fun loadAmPresets() {
        // Replaces the shared AM list with the settings controller's current amPresets.
        ControllerHolder.getMainControllerInstance().settingsController.also {
            TunerState.tuner1Presets = it.amPresets
        }

        // A saved mode 3 cannot stand with fewer than two presets. For example, with mode 3 and an
        // empty list, the mode becomes 1, the label shows 1, and 1 is saved under "AmTuneMode".
        if (TunerState.tuner1Mode == 3 && TunerState.tuner1Presets.size < 2) {
            TunerState.tuner1Mode = 1
            tunerView?.setTuningModeText(1)
            val edit = preferences?.edit()
            if (edit != null) {
                edit.putInt("AmTuneMode", TunerState.tuner1Mode)
                edit.apply()
            }
        }
    }

    /**
     * Same rule as loadAmPresets for FM, using tuner2Presets and tuner2Mode.
     */
    private fun loadFmPresets() {
        ControllerHolder.getMainControllerInstance().settingsController.also {
            TunerState.tuner2Presets = it.fmPresets
        }

        // For example, with mode 3 and one FM preset, the size of 1 is below 2, so mode 1 is shown
        // and saved under "FmTuneMode".
        if (TunerState.tuner2Mode == 3 && TunerState.tuner2Presets.size < 2) {
            TunerState.tuner2Mode = 1
            tunerView?.setTuningModeText(1)
            val edit = preferences?.edit()
            if (edit != null) {
                edit.putInt("FmTuneMode", TunerState.tuner2Mode)
                edit.apply()
            }
        }
    }

    /**
     * Same rule for VHF, using marinePresets and marineMode.
     */
    private fun loadVhfPresets() {
        ControllerHolder.getMainControllerInstance().settingsController.also {
            TunerState.marinePresets = it.vhfPresets
        }

        // The VHF label lives on vhfView rather than tunerView, and the fallback is saved under
        // "VhfTuneMode".
        if (TunerState.marineMode == 3 && TunerState.marinePresets.size < 2) {
            TunerState.marineMode = 1
            vhfView?.setTuningModeText(1)
            val edit = preferences?.edit()
            if (edit != null) {
                edit.putInt("VhfTuneMode", TunerState.marineMode)
                edit.apply()
            }
        }
    }

    /**
     * Despite its name, this refreshes the center icon and enables or disables the buttons. While
     * muted, previous, next, backward, repeat and play mode are disabled. The center button stays
     * usable because for tuner and input sources it is the mute toggle.
     */
    private fun setMuteVisibility(muted: Boolean) {
        centerButton?.setImageResource(this.sourceIconResource)
        previousButton?.isEnabled = !muted
        nextButton?.isEnabled = !muted
        backwardButton?.isEnabled = !muted
        repeatButton?.isEnabled = !muted
        playModeButton?.isEnabled = !muted
    }

    /**
     * The progress bar, elapsed text and total text always change visibility together.
     */
    private fun setTimeVisibility(visibility: Int) {
        progressBar?.visibility = visibility
        elapsedView?.visibility = visibility
        durationView?.visibility = visibility
    }

    /**
     * true gives the normal layout: zone row, zone label and volume row visible, hiddenPanel gone.
     * false swaps them for the source panel. The now-playing text is refreshed either way.
     */
    private fun setTimeVisibilityFor(visible: Boolean) {
        zoneRow?.visibility = if (visible) View.VISIBLE else View.GONE
        zoneNameView?.visibility = if (visible) View.VISIBLE else View.GONE
        volumeRow?.visibility = if (visible) View.VISIBLE else View.GONE
        hiddenPanel?.visibility = if (visible) View.GONE else View.VISIBLE
        updateSourceDisplay()
    }

    private fun setViewSize(newWidth: Int, newHeight: Int) {
        // The density is cut to a whole number before it multiplies the dp values. For example, at
        // density 2.75, 48 × 2 = 96 px wide and 32 × 2 = 64 px high.
        val dpiScale =
            Resources.getSystem().displayMetrics.density // screen pixel density relative to the reference density Android uses (160)
        // Width and height are both set on the icon's one LayoutParams object, and requestLayout
        // makes the new size take effect.
        val layouts: ViewGroup.LayoutParams = binding.sourceIcon.layoutParams
        layouts.width = newWidth * dpiScale.toInt()
        binding.sourceIcon.layoutParams.height = newHeight * dpiScale.toInt()
        binding.sourceIcon.requestLayout()
    }

    private val sourceIconResource: Int
        get() {
            // With no current source, 0 is returned and the button is left without a usable image
            // resource.
            val source = ControllerHolder.getMainControllerInstance().sourceController.currentSource ?: return 0
            when (source.sourceType) {
                // For tuner and input sources, the center button shows the mute selector instead
                // of play or pause.
                SourceType.AM, SourceType.FM, SourceType.ARC, SourceType.Aux, SourceType.Sirius, SourceType.VHF ->
                    return R.drawable.ic_mute_selector

                SourceType.Ipod, SourceType.USB, SourceType.MTP, SourceType.AIRPLAY, SourceType.UPNP,
                SourceType.Android, SourceType.Bluetooth, SourceType.PANDORA -> {
                    // Bit 1 is tested first, so flags 3 shows pause. Flags 2, 4 or 8 without bit 1
                    // shows play. Any other value falls to the fixed resource ID.
                    val flags = ControllerHolder.getMainControllerInstance().mediaController.flags
                    return if ((flags and 1) != 0) {
                        R.drawable.ic_pause_selector
                    } else if ((flags and 2) != 0 || (flags and 4) != 0 || (flags and 8) != 0) {
                        R.drawable.ic_play_selector
                    } else {
                        2131230971
                    }
                }

                // DAB does not return here. It falls through to the play selector at the end.
                SourceType.DAB -> {}

                // For DVD, Playing gives pause, and Paused or Stopped fall through to play. Any
                // other state, including null, gives 0.
                SourceType.DVD -> {
                    val playState = ControllerHolder.getMainControllerInstance().dvdController.playState
                    if (playState == PlaybackState.Playing) {
                        return R.drawable.ic_pause_selector
                    }
                    if (playState != PlaybackState.Paused && playState != PlaybackState.Stopped) {
                        return 0
                    }
                }

                else -> return 0
            }
            // Reached only by DAB and by a paused or stopped DVD.
            return R.drawable.ic_play_selector
        }

    /**
     * AM and FM get a dialog in mode 0, and the listed media and radio sources get one in mode 1.
     * Every other type gets null, so the later setOnClickListener call removes any earlier
     * listener.
     */
    private fun getPresetsDialog(type: SourceType?): PlaylistPresetsClickListener? {
        val context = context
        return when (type) {
            SourceType.AM, SourceType.FM -> PlaylistPresetsClickListener(context, 0)

            SourceType.Sirius, SourceType.VHF, SourceType.Bluetooth, SourceType.DVD, SourceType.Ipod,
            SourceType.USB, SourceType.DAB, SourceType.MTP, SourceType.AIRPLAY, SourceType.UPNP ->
                PlaylistPresetsClickListener(context, 1)

            else -> null
        }
    }

    private fun showSourceView(type: SourceType?) {
        // onCreateView made the fragment's view INVISIBLE. It is shown 500 ms later, on the UI
        // thread through rootLayout. If rootLayout is null, nothing is posted and the view stays
        // hidden.
        rootLayout?.postDelayed({ view?.visibility = View.VISIBLE }, 500)

        // Hides the wait dialog that onCreateView may have shown.
        if (activity is MainActivityPhone) {
            (activity as MainActivityPhone?)?.hideWaitDialog()
        }

        val parent = rootLayout?.parent
        if (parent is LinearLayout) {
            parent.visibility = View.VISIBLE
        }

        // Without a current source, the method stops here after the view reveal is posted, and no
        // source view is switched on.
        val source = ControllerHolder.getMainControllerInstance().sourceController.currentSource ?: return
        rootLayout?.also {
            // Every child of the root layout is hidden. Each branch below makes visible only what
            // its source needs.
            for (i in 0 until it.childCount) {
                it.getChildAt(i).visibility = View.GONE
            }
        }

        centerButton?.setImageResource(this.sourceIconResource)

        // The presets button stays hidden for ARC, Aux, AIRPLAY, PANDORA, Unknown and unmatched
        // types, because their branches never set it VISIBLE.
        presetsButton?.visibility = View.GONE
        // Returns to the normal layout with the volume rows. This also refreshes the title,
        // subtitle and time for the new source.
        setTimeVisibilityFor(true)

        when (type) {
            // AM and FM share tunerView and dsp1Listener. The mode text comes from tuner1Mode for
            // AM and tuner2Mode for FM.
            SourceType.AM -> {
                // AM presets open the dialog in mode 0. The mode label comes from tuner1Mode.
                presetsButton?.visibility = View.VISIBLE
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_radio_presets_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                tunerView?.also {
                    it.onEnter(dsp1Listener)
                    it.setTuningModeText(TunerState.tuner1Mode)
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_am)
            }

            SourceType.FM -> {
                presetsButton?.visibility = View.VISIBLE
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_radio_presets_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                tunerView?.also {
                    it.onEnter(dsp1Listener)
                    it.setTuningModeText(TunerState.tuner2Mode)
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_fm)
            }

            // ARC and Aux turn previous and next into minus and plus, and both use auxView. ARC
            // alone hides shuffleToggle.
            SourceType.ARC -> {
                previousButton?.setImageResource(R.drawable.ic_minus_selector)
                nextButton?.setImageResource(R.drawable.ic_plus_selector)
                auxView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.GONE
                sourceImage?.setImageResource(R.drawable.vector_source_arc)
            }

            SourceType.Aux -> {
                previousButton?.setImageResource(R.drawable.ic_minus_selector)
                nextButton?.setImageResource(R.drawable.ic_plus_selector)
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                auxView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                val sourceName: String? = source.name
                if (sourceName != null) {
                    sourceImage?.also {
                        // The name is checked for "2" first, so a name such as "Optical 2" gets
                        // the aux2 icon. Only then is the lowercased name checked for "optical".
                        // Locale.ROOT keeps lowercasing the same in every locale. If the name is
                        // null, the icon keeps its previous image.
                        if (sourceName.contains("2")) {
                            it.setImageResource(R.drawable.vector_source_aux2)
                        } else if (sourceName.lowercase(Locale.ROOT).contains("optical")) {
                            it.setImageResource(R.drawable.vector_source_optical_in)
                        } else {
                            it.setImageResource(R.drawable.vector_source_aux1)
                        }
                    }
                }
            }

            SourceType.Sirius -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                    it.visibility = View.VISIBLE
                }
                // Sirius is the only branch that shows siriusView. Its presets use mode 1 with the
                // playlist icon.
                siriusView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_sirius)
            }

            SourceType.VHF -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                vhfView?.also {
                    it.onEnter()
                    // The VHF mode label comes from marineMode, the value loadVhfPresets may
                    // reset.
                    it.setTuningModeText(TunerState.marineMode)
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_vhf)
            }

            // Unknown shows only unknownView and leaves the previous button images and icon in
            // place.
            SourceType.Unknown -> unknownView?.also {
                it.onEnter()
                it.visibility = View.VISIBLE
            }

            SourceType.Ipod -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                // iPod, USB, DAB, MTP, AIRPLAY, UPNP, Bluetooth and PANDORA all share mediaView.
                // They differ in icon and presets button.
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_ipod)
            }

            SourceType.USB -> {
                presetsButton?.visibility = View.VISIBLE
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_usb)
            }

            SourceType.DAB -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                    it.visibility = View.VISIBLE
                }
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_dab)
            }

            SourceType.MTP -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                    it.visibility = View.VISIBLE
                }
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_mtp)
            }

            SourceType.AIRPLAY -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_airplay)
            }

            SourceType.UPNP -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_upnp)
            }

            SourceType.Android -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                presetsButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                // Android is the only source that uses androidView.
                androidView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                presetsButton?.also {
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                sourceImage?.setImageResource(R.drawable.vector_source_android)
            }

            SourceType.Bluetooth -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                presetsButton?.also {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                sourceImage?.setImageResource(R.drawable.vector_source_bluetooth_normal)
            }

            SourceType.PANDORA -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                mediaView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                // PANDORA refreshes the playback icons at once, and updateMediaControls decides
                // from flag 0x100 whether the extra buttons appear.
                updateMediaControls()
                sourceImage?.setImageResource(R.drawable.vector_source_pandora)
            }

            SourceType.DVD -> {
                previousButton?.setImageResource(R.drawable.ic_previous_selector)
                nextButton?.setImageResource(R.drawable.ic_next_selector)
                centerButton?.visibility = View.VISIBLE
                shuffleToggle?.visibility = View.VISIBLE
                presetsButton?.also {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_playlist_selector)
                    it.setOnClickListener(getPresetsDialog(type))
                }
                // dvdView is shown by default. onCheckedChanged can later swap it for
                // dvdRemoteView.
                dvdView?.also {
                    it.onEnter()
                    it.visibility = View.VISIBLE
                }
                sourceImage?.setImageResource(R.drawable.vector_source_dvd)
            }

            else -> {}
        }

        // Restores the icon to 48 × 32 dp, undoing the 36 × 20 size set when the source panel
        // opens.
        setViewSize(48, 32)
    }

    /**
     * Refreshes both playback icons, then shows shuffle, repeat and play mode only when flag 0x100
     * is set. Flags 0x105 shows them; 0x005 hides them.
     */
    private fun updateMediaControls() {
        val flags: Int = ControllerHolder.getMainControllerInstance().mediaController.flags
        centerButton?.setImageResource(this.sourceIconResource)
        playButton?.setBackgroundResource(this.sourceIconResource)
        if ((flags and 0x100) > 0) {
            shuffleButton?.visibility = View.VISIBLE
            repeatButton?.visibility = View.VISIBLE
            playModeButton?.visibility = View.VISIBLE
        } else {
            shuffleButton?.visibility = View.GONE
            repeatButton?.visibility = View.GONE
            playModeButton?.visibility = View.GONE
        }
    }

    /**
     * Fills in title, subtitle and the time rows for the current source type. With no controller
     * or source controller it does nothing.
     */
    private fun updateSourceDisplay() {
        val mainController = ControllerHolder.getMainControllerInstance() ?: return
        val sourceController = mainController.sourceController ?: return
        val sourceType = sourceController.currentSourceType

        // Every refresh sets the play button's background to the current icon and routes its
        // clicks to onClick.
        playButton?.also {
            it.setBackgroundResource(this.sourceIconResource)
            it.setOnClickListener(this)
        }

        if (sourceType != null) {
            val tuner = ControllerHolder.getMainControllerInstance().tuner
            when (sourceType) {
                SourceType.AM -> {
                    if (tuner != null) {
                        // The frequency is divided by 1000 and shown in kHz. For example, 1000000
                        // shows "1000 kHz".
                        titleView?.text = String.format(Locale.getDefault(), "%d kHz", tuner.frequency / 1000)
                        subtitleView?.text = ""
                    }
                    setTimeVisibility(View.INVISIBLE)
                }

                SourceType.FM -> {
                    if (tuner != null) {
                        val rds = tuner.rds
                        // When RDS text exists, it becomes the title and the frequency becomes the
                        // subtitle. For example, 98500000 shows "98.50 MHz", or "98,50 MHz" in a
                        // locale that uses a decimal comma.
                        if (!TextUtils.isEmpty(rds)) {
                            subtitleView?.text =
                                String.format(Locale.getDefault(), "%.2f MHz", tuner.frequency / 1000000.0f)
                            titleView?.text = String.format(Locale.getDefault(), "%s", rds)
                        } else {
                            titleView?.text =
                                String.format(Locale.getDefault(), "%.2f MHz", tuner.frequency / 1000000.0f)
                            subtitleView?.text = ""
                        }
                    }
                    setTimeVisibility(View.INVISIBLE)
                }

                // These sources have no track data. Time rows are hidden and both texts are
                // cleared.
                SourceType.Aux, SourceType.Sirius, SourceType.VHF, SourceType.Invalid,
                SourceType.ARC, SourceType.Unknown -> {
                    setTimeVisibility(View.INVISIBLE)
                    subtitleView?.text = ""
                    titleView?.text = ""
                }

                SourceType.Ipod, SourceType.USB, SourceType.DVD, SourceType.MTP, SourceType.Bluetooth,
                SourceType.Android, SourceType.PANDORA, SourceType.DAB, SourceType.AIRPLAY, SourceType.UPNP -> {
                    setTimeVisibility(View.VISIBLE)

                    // A connected Bluetooth source that is not streaming shows "00:00 / 00:00"
                    // with blank texts. The return skips the track refresh below. A disconnected
                    // source falls through to the normal path.
                    if (sourceController.currentSourceType == SourceType.Bluetooth) {
                        val source = sourceController.currentSource
                        if (source != null && !source.isStreaming) {
                            val source1 = sourceController.currentSource
                            if (source1 != null && source1.isConnected) {
                                elapsedView?.text = String.format(Locale.getDefault(), "%02d:%02d", 0, 0) +
                                        " / "
                                durationView?.text = String.format(Locale.getDefault(), "%02d:%02d", 0, 0)
                                titleView?.text = ""
                                subtitleView?.text = ""
                                return
                            }
                        }
                    }

                    // Time fields are refreshed first. An empty track or artist name leaves the
                    // previous text in place instead of clearing it.
                    updateTrackLength()
                    updateTrackPosition()

                    val controller = ControllerHolder.getMainControllerInstance().mediaController
                    if (controller != null) {
                        val title: String? = controller.trackName
                        if (!TextUtils.isEmpty(title)) {
                            titleView?.text = title
                        }

                        val artist: String? = controller.artistName
                        if (!TextUtils.isEmpty(artist)) {
                            subtitleView?.text = artist
                        }
                    }
                }
            }
        }
    }

    private fun updateTrackLength() {
        // Milliseconds are turned into whole seconds. For example, 245000 gives 245 s, shown as
        // "04:05".
        val duration: Long = ControllerHolder.getMainControllerInstance().mediaController.trackLength / 1000 // in seconds
        val minutes = duration / 60
        val seconds = duration % 60
        durationView?.text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    private fun updateTrackPosition() {
        val position: Long = ControllerHolder.getMainControllerInstance().mediaController.trackPosition
        val length: Long = ControllerHolder.getMainControllerInstance().mediaController.trackLength

        // For example, position 61500 and length 245000 give "01:01 / ". The progress is 61500 ×
        // 100 / 245000, which is 25 after Long integer division.
        val pos: Long = position / 1000
        val posMinutes = pos / 60
        val posSeconds = pos % 60

        progressBar?.also {
            // A length of zero or less would divide by zero, so the bar is set to 0 instead.
            if (length <= 0) {
                it.progress = 0
            } else {
                // value is in %
                it.progress = (position * 100 / length).toInt()
            }
        }

        var positionString: String =
            String.format(Locale.getDefault(), "%02d:%02d", posMinutes, posSeconds)
        positionString = positionString + " / "
        elapsedView?.text = positionString
    }

    /**
     * The limit is set before the volume so that the clamp uses the fresh limit. For example,
     * volume 20 with limit 15 puts the slider at 15. Only the upper end is clamped.
     */
    private fun refreshVolumeState() {
        // Load a starting value for the low level, obtain the maximum and limit our value between that.
        zoneVolumeLimit.value = this.volumeLimit
        val currentZoneVolume = currentZoneVolume
        zoneVolume.value = currentZoneVolume.coerceAtMost(zoneVolumeLimit.value)
    }

    /**
     * The slider value is cut to an Int and then a Byte. For example, 12.7 is sent as 12. Index 4
     * uses the all-zones setter, and an index outside 0..4 writes the same level to zones 1 and 2.
     */
    private fun updateCurrentZoneVolume(volume: Float) {
        when (ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone.toInt()) {
            0 -> ControllerHolder.getMainControllerInstance().audioController.setZone1Volume(volume.toInt().toByte())
            1 -> ControllerHolder.getMainControllerInstance().audioController.setZone2Volume(volume.toInt().toByte())
            2 -> ControllerHolder.getMainControllerInstance().audioController.setZone3Volume(volume.toInt().toByte())
            3 -> ControllerHolder.getMainControllerInstance().audioController.setZone4Volume(volume.toInt().toByte())
            4 -> ControllerHolder.getMainControllerInstance().audioController.setZoneAllVolume(volume.toInt().toByte())
            else -> {
                val audioController = ControllerHolder.getMainControllerInstance().audioController
                val level = volume.toInt().toByte()
                audioController.setZone1Volume(level)
                ControllerHolder.getMainControllerInstance().audioController.setZone2Volume(level)
            }
        }
    }

    /**
     * Handles the back button, closing the source panel if it is showing.
     *
     * @return True to indicate that the back button was handled, false otherwise.
     */
    fun handleBack(): Boolean {
        // This is cludgey, but basically, if we have the extra views showing from clicking the icon.
        // Then intercept the back button press and just remove those.
        val panel = sourcePanel
        // isShown is true only when the panel and all its ancestors are visible. A panel inside a
        // hidden parent therefore leaves the back press to the caller.
        if (panel != null && panel.isShown) {
            closeSourcePanel()
            return true
        }

        return false
    }

    /**
     * Returns false without taking the lock when no controller exists. Otherwise each case runs
     * under appLock, the lock is released, and the base class's result for the message is
     * returned.
     */
    override fun handleMessage(msg: Message): Boolean {
        val mainController = ControllerHolder.getMainControllerInstance() ?: return false
        val audioController = ControllerHolder.getMainControllerInstance().audioController ?: return false

        mainController.appLock()
        when (msg.what) {
            // Message 8 refreshes the head unit name on its button.
            8 -> headUnitNameButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName

            // Message 20 shows the bare frequency without units, unlike updateSourceDisplay: kHz
            // value for AM, two-decimal MHz for FM. An exception while reading the tuner is only
            // logged through Timber.
            20 -> try {
                val tu = ControllerHolder.getMainControllerInstance().tuner
                if (tu != null) {
                    if (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType == SourceType.AM) {
                        titleView?.text =
                            String.format(Locale.getDefault(), "%d", tu.frequency / 1000)
                    } else if (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType == SourceType.FM) {
                        if (!TextUtils.isEmpty(tu.rds)) {
                            subtitleView?.text =
                                String.format(Locale.getDefault(), "%.2f", tu.frequency / 1e6f)
                            titleView?.text = String.format(Locale.getDefault(), "%s", tu.rds)
                        } else {
                            titleView?.text =
                                String.format(Locale.getDefault(), "%.2f", tu.frequency / 1e6f)
                            subtitleView?.text = ""
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.d(e)
            }

            66 -> updateMediaControls()

            // Messages 73 and 71 expect msg.obj to be a String for the subtitle and title.
            73 -> subtitleView?.text = msg.obj as String

            526 -> closeSourcePanel()

            // Message 16386 skips the volume refresh while volumeInitialized marks a slider change
            // in progress. The zone name is refreshed either way.
            16386 -> {
                if (!volumeInitialized) {
                    this.refreshVolumeState()
                }
                zoneNameView?.text = audioController.currentZoneName
            }

            // Message 16403 expects msg.obj to be the Boolean mute state.
            16403 -> setMuteVisibility(msg.obj as Boolean)

            32769 -> closeSourcePanel()

            517, 518 -> updateMediaControls()

            69 -> updateTrackLength()

            70 -> updateTrackPosition()

            71 -> titleView?.text = msg.obj as String

            // Messages 784 to 786 are handed to the base class inside the lock. Like every other
            // message, they are passed to it again after unlock.
            784, 785, 786 -> super.handleMessage(msg)

            // Messages 8199 to 8201 reload the AM, FM and VHF preset lists, which may reset a mode
            // 3 to 1.
            8199 -> loadAmPresets()
            8200 -> loadFmPresets()
            8201 -> loadVhfPresets()

            // Zone related messages refresh the label and the volume even during a slider change,
            // unlike message 16386.
            8203, 16419, 16411, 16412, 16413, 16414 -> {
                zoneNameView?.text = ControllerHolder.getMainControllerInstance().audioController.currentZoneName
                refreshVolumeState()
            }
        }

        mainController.app_unlock()
        return super.handleMessage(msg)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    /**
     * Acts only on the DVD remote toggle. Checked hides dvdView and calls its onExit before
     * showing the remote. Unchecked hides the remote and calls onEnter before showing dvdView.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val dvdView = dvdView
        if (dvdView != null && R.id.button_dvd_remote == buttonView.id) {
            if (isChecked) {
                dvdRemoteView?.visibility = View.VISIBLE
                dvdView.visibility = View.GONE
                dvdView.onExit()
            } else {
                dvdRemoteView?.visibility = View.GONE
                dvdView.onEnter()
                dvdView.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both the zone label and the volume button open VolumeActivity through the context
            // saved in onAttach.
            R.id.active_zone_label, R.id.btn_volume -> {
                val volumeActivity = Intent(context, VolumeActivity::class.java)
                appContext?.startActivity(volumeActivity)
            }

            // A click on the bottom panel closes the source panel if it is showing.
            R.id.bottom_play_view -> handleBack()
            R.id.button_backward -> PlaybackControls.performBackward()
            R.id.button_center, R.id.play_aware_button -> PlaybackControls.performCenterButtonClick()
            R.id.button_down -> ControllerHolder.getMainControllerInstance().mediaController.sendPandoraRatingDown(
                ControllerHolder.getMainControllerInstance().sourceController.currentSourceID
            )
            R.id.button_forward -> PlaybackControls.performForward()
            // Launches the activity's settings launcher with an empty input. Nothing happens if
            // the host is another activity or the launcher is null.
            R.id.button_menu -> (activity as? MainActivityPhone)?.getSettingsLauncher()?.launch("")
            R.id.button_up -> {
                val id = ControllerHolder.getMainControllerInstance().sourceController.currentSourceID
                ControllerHolder.getMainControllerInstance().mediaController.sendPandoraRatingUp(id)
            }

            R.id.head_unit -> {
                val activity1 = activity
                if (activity1 is MainActivityPhone) {
                    activity1.showFastSwitchFragment(activity1.supportFragmentManager)
                }
            }

            // If the panel is open, handleBack closes it. Otherwise the icon changes, shrinks to
            // 36 × 20 dp, the volume rows are hidden, the panel is shown, and the child fragment's
            // onEnter runs.
            R.id.source_icon -> if (!handleBack()) {
                sourceImage?.setImageResource(2131230918)
                setViewSize(36, 20)
                setTimeVisibilityFor(false)
                updateSourceDisplay()
                sourcePanel?.visibility = View.VISIBLE
                (childFragmentManager.findFragmentByTag("SourceAndCymeToFragment") as? SourceAndCymeToFragment)?.onEnter()
            }
        }
    }

    /**
     * Inflates the binding, saves references to its views, restores the tuning modes, builds the
     * slider and fills in the first state. The handler is created here so that onStart can
     * register it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = MainFragmentPhoneBinding.inflate(inflater, container, false)
        val view = binding.root

        // The view stays invisible until showSourceView posts it visible 500 ms later.
        view.visibility = View.INVISIBLE

        if (activity is MainActivityPhone) {
            val activity = activity as MainActivityPhone?
            val powerState = ControllerHolder.getMainControllerInstance().powerState
            // The wait dialog appears only when a power state exists and is not known to be OFF. A
            // null state object shows no dialog, but a null state inside it does.
            if (powerState != null && (powerState.state == null || PowerStateValue.OFF != powerState.state) &&
                activity != null
            )
                activity.showWaitDialog()
        }

        // The current zone handler is set up before the volume and zone name are first read below.
        ControllerHolder.getMainControllerInstance()?.audioController?.initCurrentZoneHandler()

        // get tune modes from settings
        val sharedPreferences = appContext?.getSharedPreferences("FusionLinkPreferences", Context.MODE_PRIVATE)
        // Kept in preferences so that mode changes can later be saved to the same file.
        preferences = sharedPreferences
        if (sharedPreferences != null) {
            // A missing key gives mode 1 for each tuner.
            TunerState.tuner2Mode = sharedPreferences.getInt("FmTuneMode", 1)
            TunerState.tuner1Mode = sharedPreferences.getInt("AmTuneMode", 1)
            TunerState.marineMode = sharedPreferences.getInt("VhfTuneMode", 1)
        }

        rootLayout = binding.layoutMain
        headUnitNameButton = binding.headUnit
        headUnitNameButton?.setOnClickListener(this)

        // Backward is bound to buttonUp and shuffleToggle to buttonDown, which is why those fields
        // reach the Pandora rating branches of onClick.
        backwardButton = binding.buttonUp
        backwardButton?.setOnClickListener(this)

        volumeRow = binding.volumeBarContainer
        previousButton = binding.buttonBackward
        centerButton = binding.buttonCenter
        nextButton = binding.buttonForward
        sourcePanel = binding.sourceAndZoneView
        tunerView = binding.tunerViewLink
        androidView = binding.androidView
        mediaView = binding.mediaViewLink
        dvdView = binding.dvdViewLink
        dvdRemoteView = binding.dvdRemoteViewLink
        auxView = binding.auxView
        vhfView = binding.vhfViewLink
        siriusView = binding.siriusViewLink
        unknownView = binding.unknownViewLink
        presetsButton = binding.sourceAwareButton
        sourceImage = binding.sourceIcon
        sourceImage?.setOnClickListener(this)

        shuffleToggle = binding.buttonDown
        shuffleToggle?.setOnClickListener(this)

        // Add Listeners
        shuffleButton = binding.root.findViewById(R.id.shuffle_button)
        // Shuffle gets no click listener here. It is only made visible or hidden later.
        shuffleButton?.visibility = View.GONE
        binding.buttonMenu.setOnClickListener(this)

        repeatButton = binding.root.findViewById(R.id.repeat_button)
        repeatButton?.also {
            it.setOnClickListener(this)
            it.visibility = View.GONE
        }

        playModeButton = binding.buttonPandora
        playModeButton?.also {
            it.setOnClickListener(this)
            it.visibility = View.GONE
        }

        // Both seek flags are cleared so that a new view starts with neither rewinding nor fast
        // forward active.
        PlaybackControls.rewinding = false
        PlaybackControls.fastForwarding = false

        // Previous and next take click, long-click and touch. onLongClick and onTouch pass them to
        // PlaybackControls with messageHandler2.
        previousButton?.also {
            it.setOnClickListener(this)
            it.setOnLongClickListener(this)
            it.setOnTouchListener(this)
        }
        centerButton?.setOnClickListener(this)
        nextButton?.also {
            it.setOnClickListener(this)
            it.setOnLongClickListener(this)
            it.setOnTouchListener(this)
        }

        zoneRow = binding.layoutButtons

        zoneNameView = binding.activeZoneLabel
        zoneNameView?.also {
            it.isFocusable = true
            it.isClickable = true
            it.setOnClickListener(this)
        }
        // The zone label is filled in at once instead of waiting for the first zone message.
        zoneNameView?.text = ControllerHolder.getMainControllerInstance().audioController.currentZoneName

        hiddenPanel = binding.bottomPlayView
        hiddenPanel?.setOnClickListener(this)

        progressBar = binding.progress

        titleView = binding.playTitle
        subtitleView = binding.playSubtitle
        elapsedView = binding.playValue
        durationView = binding.totalLength

        playButton = binding.playAwareButton

        // Both flows are loaded with the current volume and limit before the Compose content first
        // collects them.
        refreshVolumeState()

        // The slider covers 0 to 24, reads its value and upper bound from the two flows, and is
        // redrawn whenever either flow changes.
        binding.volumeBar.setContent {
            val volume by zoneVolumeFlow.collectAsState()
            val limit by zoneVolumeLimitFlow.collectAsState()
            Row(modifier = Modifier.fillMaxWidth()) {
                HorizontalSliderSetting(
                    "",
                    volume,
                    limit,
                    true,
                    0f..24f,
                    {
                        // The first callback marks a change in progress and stores its argument in
                        // zoneVolume, which recomposes the slider.
                        volumeInitialized = true
                        zoneVolume.value = it
                    },
                    {
                        // The second callback writes the collected volume to the current zone
                        // through updateCurrentZoneVolume. Clearing the flag then lets message
                        // 16386 refresh the slider again.
                        updateCurrentZoneVolume(volume)
                        volumeInitialized = false
                    },
                    VolumeIncreaseAction,
                    VolumeDecreaseAction
                )
            }
        }

        // Passing this as the callback sends every message into handleMessage on the main thread.
        messageHandler2 = Handler(Looper.getMainLooper(), this)

        // The shared preset lists are emptied before the loads below refill them from settings.
        TunerState.marinePresets = ArrayList()
        TunerState.tuner1Presets = ArrayList()
        TunerState.tuner2Presets = ArrayList()

        // Sets the starting icon and button enablement from the current mute state.
        setMuteVisibility(ControllerHolder.getMainControllerInstance().audioController.muteEnabled)

        // Reloading here may reset a mode 3 restored from preferences back to 1 when fewer than
        // two presets exist.
        loadAmPresets()
        loadFmPresets()
        loadVhfPresets()

        // Fills in the first text, then the head unit name, before the view is returned.
        updateSourceDisplay()
        headUnitNameButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener that onViewCreated may have added.
        UpdateManager.getInstance().removeUpdateCheckListener(listener)
    }

    override fun onLongClick(v: View): Boolean {
        // Only previous and next consume a long click. Each starts a held seek that reports
        // through messageHandler2. No handler, or any other view, returns false.
        val handler = messageHandler2 ?: return false

        if (v.id == R.id.button_backward) {
            PlaybackControls.performLongBackward(handler)
            return true
        } else if (v.id == R.id.button_forward) {
            PlaybackControls.performLongForward(handler)
            return true
        }

        return false
    }

    /**
     * On each resume, logs a stereo connection event and the stereo's model, version and
     * connection type. It skips logging without an activity or head unit software info.
     */
    override fun onResume() {
        super.onResume()
        val activity = activity ?: return
        val headUnitSoftwareInfo = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo ?: return

        AnalyticsLogger.logStereoConnectedEvent(
            activity,
            headUnitSoftwareInfo.modelName,
            true
        )
        AnalyticsLogger.logConnectedStereoInfo(
            activity,
            headUnitSoftwareInfo.modelName,
            headUnitSoftwareInfo.versionNumberString,
            ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent
        )
    }

    override fun onStart() {
        super.onStart()
        // Each of the seven controllers gets the same handler here, and onStop removes it from the
        // same seven, so messages arrive only while the fragment is started.
        ControllerHolder.getMainControllerInstance().addMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().audioController.addMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().mediaController.addMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().siriusController.addMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().dvdController.addMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().sourceController.addMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().settingsController.addMessageHandler(messageHandler2)
    }

    override fun onStop() {
        super.onStop()
        ControllerHolder.getMainControllerInstance().removeMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().audioController.removeMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().mediaController.removeMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().siriusController.removeMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().dvdController.removeMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().sourceController.removeMessageHandler(messageHandler2)
        ControllerHolder.getMainControllerInstance().settingsController.removeMessageHandler(messageHandler2)
    }

    /**
     * The PlaybackControls result decides whether the touch is consumed. Other views, or a missing
     * handler, return false.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val handler = messageHandler2 ?: return false

        if (v.id == R.id.button_backward) return PlaybackControls.performBackwardTouch(v, event, handler)
        else if (v.id == R.id.button_forward) return PlaybackControls.performForwardTouch(v, event, handler)

        return false
    }

    override fun onViewCreated(paramView: View, bundle: Bundle?) {
        super.onViewCreated(paramView, bundle)

        // Builds the source view only when a current source type is known.
        val mainController = ControllerHolder.getMainControllerInstance()
        if (mainController != null) {
            val sourceType: SourceType? = mainController.sourceController.currentSourceType
            if (sourceType != null) {
                showSourceView(sourceType)
            }
        }

        val activity = activity
        // The wait dialog is hidden here as well as in showSourceView, so it is also hidden when
        // no source type exists.
        if (activity is MainActivityPhone) {
            activity.hideWaitDialog()
        }

        if (FusionLinkApplication.isConnectedToInternet()) {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // With no stored time, the default 0 makes the difference the whole current epoch
            // time, so the check is due.
            val lastCheck = sharedPreferences.getLong("preference_key_last_dsp_update_check", 0)
            val now = System.currentTimeMillis()
            val context = requireContext()
            // A debug interval from BetaEsnPolicy is used when isSelveVelCheckDebugInterval is
            // true for this context. Otherwise the production interval applies.
            if (now - lastCheck > (if (BetaEsnPolicy.isSelveVelCheckDebugInterval(context))
                    BetaEsnPolicy.UpdateIntervals.INSTANCE.getTEST_DSP_UPDATE_CHECK()
                else BetaEsnPolicy.UpdateIntervals.INSTANCE.getPRODUCTION_DSP_UPDATE_CHECK())
            ) {
                // The listener is added whenever the interval has passed, even if the DSP check
                // below does not run.
                UpdateManager.getInstance().addUpdateCheckListener(listener)

                val mainController1 = ControllerHolder.getMainControllerInstance()
                // The DSP parts are only checked when the head unit reports a DSP; until it has
                // reported its capabilities (the screen shows before they come), no check counts.
                if (mainController1 != null && mainController1.hasDsp()) {
                    // The time is stored only when the head unit reports a DSP, so a unit without
                    // one stays due on the next visit.
                    sharedPreferences.edit().putLong("preference_key_last_dsp_update_check", now)
                        .apply()
                    // Both part numbers are checked with the same argument 3, one call after the
                    // other.
                    UpdateManager.getInstance().checkForSoftwareUpdate("006-D7397-00", 3)
                    UpdateManager.getInstance().checkForSoftwareUpdate("006-D7397-01", 3)
                }
            }
        }
    }

    companion object
}
