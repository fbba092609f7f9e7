/*
 * Drives the tablet control bar that shows the head unit's active source, its metadata, and the
 * volume, tuning and menu overlays. Controller messages arrive through a main-looper Handler that
 * is registered in onStart and removed in onStop. handleMessage turns these messages into text
 * updates, volume flow updates, preset refreshes or a full displayCurrentSourceView pass.
 * displayCurrentSourceView maps the current source type to a layout mode, and setLayoutMode hides
 * every child of the controls container before showing the one view that mode needs. Volume lives
 * in two StateFlows read by a Compose slider, tuning modes persist in shared preferences, and a
 * throttled DSP update check in onViewCreated can raise a dialog through SelveVelListener.
 */
package app.firmwareupdate.ui

import android.content.Context
import android.content.SharedPreferences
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
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import ui.composables.HorizontalSliderSetting
import app.controller.ControllerHolder
import app.ui.binding.MainTabletBinding
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityPhone
import fusion.link.remote.ui.activity.MainActivityTablet
import fusion.link.remote.ui.fragments.SourceAndCymeToFragment
import fusion.link.remote.ui.fragments.PinDialogBaseFragment
import fusion.link.remote.ui.fragments.menu.PlayListFragment
import fusion.link.remote.ui.views.AndroidView
import fusion.link.remote.ui.views.AuxView
import fusion.link.remote.ui.views.DvdView
import fusion.link.remote.ui.views.MediaView
import fusion.link.remote.ui.views.SiriusView
import fusion.link.remote.ui.views.TunerView
import fusion.link.remote.ui.views.UnknownView
import fusion.link.remote.ui.views.VhfView
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.protocol.Source
import app.protocol.SourceType
import app.protocol.TunerStatus
import app.dialog.PlaybackControls
import analytics.AnalyticsLogger
import analytics.BetaEsnPolicy
import analytics.UpdateManager
import android.app.AlertDialog
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import app.dsp.getDspUpdates
import app.ui.listeners.DialogClickListener
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.launch
import update.Update
import kotlin.math.absoluteValue

/**
 * Main control bar that the user uses to control volume, source, tuning, etc. of head unit.
 */
class MainFragmentTablet : PinDialogBaseFragment(), View.OnTouchListener,
    View.OnLongClickListener, View.OnClickListener, PlayListFragment.MenuCloseListener {

    // Controls to hide / show on mode change.
    private var controlsContainer: LinearLayout? = null
    /**
     * Shows the head unit name, or the overlay title in volume, presets and menu modes.
     * setLayoutMode disables it first, and only the source modes enable it again. A click on it
     * opens the fast-switch fragment when the host is MainActivityTablet.
     */
    private var headUnitButton: Button? = null
    private var sourceIcon: ImageButton? = null
    private var closeButton: ImageButton? = null
    /**
     * This is the source-aware button. displayCurrentSourceView hides it on every pass and then
     * shows it for the listed source types, and setLayoutMode gives it a per-source image and
     * click listener.
     */
    private var playlistButton: ImageButton? = null
    /**
     * setLayoutMode resets the decrease and increase images to previous and next on every call,
     * and AUX mode swaps them for minus and plus. Both buttons also take long-click and touch
     * events for held seeking.
     */
    private var decreaseButton: ImageButton? = null
    private var centerButton: ImageButton? = null
    private var increaseButton: ImageButton? = null
    private var zoneNameText: TextView? = null
    private var sourceInfoLayout: LinearLayout? = null
    /**
     * These three metadata lines are written by updateTunerDisplay, showStringResource, the media
     * branches of setLayoutMode, and messages 71, 73 and 72 in handleMessage.
     */
    private var primaryText: TextView? = null
    private var secondaryText: TextView? = null
    private var tertiaryText: TextView? = null

    // Tuner data.
    private var preferences: SharedPreferences? = null

    // Main views for every source.
    private var tunerView: TunerView? = null
    private var mediaView: MediaView? = null
    private var dvdView: DvdView? = null
    private var androidView: AndroidView? = null
    private var auxView: AuxView? = null
    private var vhfView: VhfView? = null
    private var siriusView: SiriusView? = null
    private var unknownView: UnknownView? = null

    // Menu views and their containers.
    private var playListFragment: PlayListFragment? = null
    /**
     * These overlay containers are made visible by the menu modes of setLayoutMode. handleBack or
     * performBackPressed hide them again and then restore the source view.
     */
    private var playListContainer: FrameLayout? = null
    private var volumeContainer: FrameLayout? = null
    private var presetsContainer: FrameLayout? = null
    private var multiroomContainer: FrameLayout? = null

    // Volume slider.
    var volumeChanging = false
    /**
     * This initializer runs when the fragment object is constructed, before any view exists, so it
     * can read 0 if the controller is not ready yet. onCreateView calls updateVolumeState to
     * refresh it before the slider is composed.
     */
    private val mutableCurrentVolume = MutableStateFlow(value = getCurrentZoneVolume())
    private val currentVolume = mutableCurrentVolume.asStateFlow()
    /**
     * Feeds the slider's lastReported value. updateVolumeState always recomputes it before the
     * current volume so that the current value can be clamped against it.
     */
    private val mutableMaxVolume = MutableStateFlow(value = getMaxZoneVolume())
    private val maxVolume = mutableMaxVolume.asStateFlow()

    // Handler for controller messages.
    private var messageHandler4: Handler? = null

    // Context the fragment is attached to.
    private var appContext: Context? = null

    /**
     * Assigned in onCreateView and dereferenced with !! there, so it must not be read before the
     * view is created.
     */
    private var binding: MainTabletBinding? = null

    /**
     * Each DSP update dialog that SelveVelListener shows is appended here as it is displayed.
     */
    var activeDialogsList = ArrayList<Any>()

    /**
     * Registered with UpdateManager in onViewCreated only when a DSP check actually runs, and
     * removed in onDestroyView.
     */
    private val updateCheckListener = SelveVelListener()

    /**
     * Cycles the tuning mode of the current AM / FM tuner and stops scanning.
     */
    private val tunerClickListener = object : View.OnClickListener {
        // The tuner view receives this listener through onEnter in MODE_TUNER. The whole handler
        // runs between appLock and app_unlock on the main controller. Nothing changes when there
        // is no connection or no current source type, but the unlock still runs.
        override fun onClick(v: View) {
            ControllerHolder.getMainControllerInstance().appLock()
            val connection = ControllerHolder.getMainControllerInstance().connection
            if (connection != null) {
                val currentSourceId = ControllerHolder.getMainControllerInstance().sourceController.currentSourceID
                val currentSourceType = ControllerHolder.getMainControllerInstance().sourceController.currentSourceType
                if (currentSourceType != null) {
                    when (currentSourceType) {
                        SourceType.AM -> {
                            setNextAmTuningMode()
                            PlaybackControls.TunerState.tunerNotScanning(currentSourceId, connection)
                        }
                        SourceType.FM -> {
                            // This locks on the anonymous listener object itself, not on the
                            // fragment instance that setNextAmTuningMode locks on.
                            synchronized(this) {
                                // Cycles 1 to 2, then 2 to 3 when more than one FM preset exists
                                // after the refresh (otherwise back to 1), then 3 to 1. Any other
                                // stored value is left as it is but is still shown and saved.
                                when (PlaybackControls.TunerState.tuner2Mode) {
                                    1 -> PlaybackControls.TunerState.tuner2Mode = 2
                                    2 -> {
                                        // Reloads the preset list first so the size check below
                                        // sees the head unit's current FM presets.
                                        refreshFmPresets()
                                        if (PlaybackControls.TunerState.tuner2Presets.size > 1) {
                                            PlaybackControls.TunerState.tuner2Mode = 3
                                        } else {
                                            PlaybackControls.TunerState.tuner2Mode = 1
                                        }
                                    }
                                    3 -> PlaybackControls.TunerState.tuner2Mode = 1
                                }
                                tunerView?.setTuningModeText(PlaybackControls.TunerState.tuner2Mode)
                                // Saved under the same key that onCreateView reads back, so the
                                // chosen mode survives a new view.
                                val editor = preferences?.edit()
                                if (editor != null) {
                                    editor.putInt("FmTuneMode", PlaybackControls.TunerState.tuner2Mode)
                                    editor.apply()
                                }
                            }
                            // Sent after every FM mode change, just as the AM branch does after
                            // setNextAmTuningMode.
                            PlaybackControls.TunerState.tunerNotScanning(currentSourceId, connection)
                        }
                        else -> {
                        }
                    }
                }
            }
            ControllerHolder.getMainControllerInstance().app_unlock()
        }
    }

    companion object {
        // Layout modes of the control bar.
        private const val MODE_VOLUME_VOLUME = 1
        /**
         * Volume, presets, presets-menu, menu and browser are overlay modes that show the close
         * button. The modes from media onward each show one source view.
         */
        private const val MODE_VOLUME_PRESETS = 2
        private const val MODE_VOLUME_PRESETS_MENU = 3
        private const val MODE_MENU = 4
        private const val MODE_BROWSER = 5
        private const val MODE_MEDIA = 6
        private const val MODE_TUNER = 7
        private const val MODE_AUX = 8
        private const val MODE_EXTERNAL1 = 9
        private const val MODE_DVD = 10
        private const val MODE_VHF = 11
        private const val MODE_SIRIUS = 12
        private const val MODE_UNKNOWN = 13

        /**
         * Displays the playlist menu.
         */
        @JvmStatic
        fun showMenu(fragment: MainFragmentTablet) {
            // Static so that other classes can switch a given fragment's bar, even though
            // setLayoutMode is private to the instance.
            fragment.setLayoutMode(MODE_VOLUME_PRESETS_MENU, null)
        }

        /**
         * Displays the presets view.
         */
        @JvmStatic
        fun showPresets(fragment: MainFragmentTablet) {
            fragment.setLayoutMode(MODE_VOLUME_PRESETS, null)
        }

        /**
         * Fetches the volume of the current zone of the head unit.
         *
         * @return Current zone volume.
         */
        private fun getCurrentZoneVolume(): Float {
            // Returns 0 when there is no controller or audio controller, or when the zone index is
            // outside 0 to 4. Index 4 reads the all-zones volume instead of a single zone.
            val mainController = ControllerHolder.getMainControllerInstance() ?: return 0.0f
            val audioController = mainController.audioController ?: return 0.0f
            val currentZone = audioController.volumeCurrentZone.toInt()
            return when (currentZone) {
                0 -> audioController.zone1Volume
                1 -> audioController.zone2Volume
                2 -> audioController.zone3Volume
                3 -> audioController.zone4Volume
                4 -> audioController.zoneAllVolume
                else -> return 0f
            }.toFloat()
        }

        /**
         * Returns the volume limit of the current zone, or the highest limit of the enabled zones
         * when all zones are selected.
         */
        private fun getMaxZoneVolume(): Float {
            // The fallback of 24 matches the upper end of the slider's 0 to 24 range, so a missing
            // controller leaves the slider unclamped.
            val mainController = ControllerHolder.getMainControllerInstance() ?: return 24f
            val audioController = mainController.audioController ?: return 24f
            val currentZone = audioController.volumeCurrentZone.toInt()

            // With all zones selected, this takes the highest limit among zone 1 and the enabled
            // zones. For example, limits of 20, 18, a disabled zone 3 and 22 give 22.
            if (currentZone == 4) {
                val audio = ControllerHolder.getMainControllerInstance().audioController
                val setting = ControllerHolder.getMainControllerInstance().settingsController
                val zonesVolumeList = mutableListOf<Float>()

                // Zone 1's limit is added unconditionally, so the list always has at least one
                // entry before maxOrNull runs.
                zonesVolumeList.add(audio.getZoneVolumeLimit(0).toFloat())

                if (setting.zone2Enabled) {
                    zonesVolumeList.add(audio.getZoneVolumeLimit(1).toFloat())
                }
                if (setting.zone3Enabled) {
                    zonesVolumeList.add(audio.getZoneVolumeLimit(2).toFloat())
                }
                if (setting.zone4Enabled) {
                    zonesVolumeList.add(audio.getZoneVolumeLimit(3).toFloat())
                }
                return zonesVolumeList.maxOrNull() ?: 24f
            } else {
                return audioController.getZoneVolumeLimit(currentZone).toFloat()
            }
        }
    }

    /**
     * Sets the control bar to the specified layout mode.
     *
     * @param mode  Layout mode.
     * @param source Source.
     */
    private fun setLayoutMode(mode: Int, source: Source?) {
        // Every call first asks a phone host to show its volume layout, and only
        // MODE_VOLUME_VOLUME turns that off again below.
        if (activity is MainActivityPhone) {
            val mainActivityPhone = activity as MainActivityPhone?
            mainActivityPhone?.setShowVolumeLayout(true)
        }

        // These defaults are reset on every call, so each mode below only has to set what differs:
        // hidden metadata, a visible icon, a disabled head unit button and the previous/next
        // images.
        sourceInfoLayout?.visibility = View.GONE
        sourceIcon?.visibility = View.VISIBLE
        headUnitButton?.isEnabled = false
        centerButton?.setImageResource(PlaybackControls.getCenterButtonDrawableResId())
        decreaseButton?.setImageResource(R.drawable.ic_previous_selector)
        increaseButton?.setImageResource(R.drawable.ic_next_selector)

        val sourceType = source?.sourceType

        // Before onCreateView there is no container, so the method stops here after the resets
        // above and no mode is applied.
        val container = controlsContainer ?: return
        // Hides every child of the container, so each mode only needs to make its own view
        // visible.
        for (i in 0 until container.childCount) {
            container.getChildAt(i).visibility = View.GONE
            container.getChildAt(i).invalidate()
        }
        closeButton?.visibility = View.GONE
        sourceIcon?.visibility = View.VISIBLE

        when (mode) {
            MODE_VOLUME_VOLUME -> {
                sourceInfoLayout?.visibility = View.VISIBLE
                sourceIcon?.visibility = View.GONE
                headUnitButton?.setText(R.string.TXT_VOLUME_STR)
                volumeContainer?.visibility = View.VISIBLE
                closeButton?.visibility = View.VISIBLE
                if (activity is MainActivityPhone) {
                    val mainActivityPhone = activity as MainActivityPhone?
                    mainActivityPhone?.setShowVolumeLayout(false)
                }
            }
            MODE_VOLUME_PRESETS -> {
                sourceInfoLayout?.visibility = View.VISIBLE
                sourceIcon?.visibility = View.GONE
                headUnitButton?.setText(R.string.TXT_PRESETS_STR)
                presetsContainer?.visibility = View.VISIBLE
                closeButton?.visibility = View.VISIBLE
            }

            // The playlist fragment is entered before its container becomes visible.
            MODE_VOLUME_PRESETS_MENU -> {
                sourceInfoLayout?.visibility = View.VISIBLE
                sourceIcon?.visibility = View.GONE
                headUnitButton?.setText(R.string.TXT_MENU_STR)
                playListFragment?.onEnter()
                playListContainer?.visibility = View.VISIBLE
                closeButton?.visibility = View.VISIBLE
            }
            // The multi-room fragment is looked up by id each time, and its onEnter is skipped if
            // it is not attached.
            MODE_MENU -> {
                sourceInfoLayout?.visibility = View.VISIBLE
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                val multiRoomFragment =
                    childFragmentManager.findFragmentById(R.id.sources_multiroom_frag) as SourceAndCymeToFragment?
                sourceIcon?.visibility = View.GONE
                multiroomContainer?.visibility = View.VISIBLE
                if (multiRoomFragment != null) {
                    multiRoomFragment.onEnter()
                }
                closeButton?.visibility = View.VISIBLE
            }
            MODE_BROWSER -> {
                sourceInfoLayout?.visibility = View.VISIBLE
                sourceIcon?.visibility = View.GONE
                closeButton?.visibility = View.VISIBLE
            }
            // The media view is entered and shown only when a source type is known, so a null
            // source leaves every source view hidden. Pandora and DAB only get an icon, while the
            // other named types also copy the track, artist and album from the media controller.
            MODE_MEDIA -> {
                headUnitButton?.isEnabled = true
                sourceInfoLayout?.visibility = View.VISIBLE
                playlistButton?.setImageResource(R.drawable.ic_playlist_selector)
                playlistButton?.visibility = View.VISIBLE
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                if (sourceType != null) {
                    playlistButton?.setOnClickListener(createSourceClickListener(sourceType))
                    when (sourceType) {
                        SourceType.PANDORA -> sourceIcon?.setImageResource(R.drawable.vector_source_pandora)
                        // AirPlay is given the click listener above but has its button hidden
                        // again here.
                        SourceType.AIRPLAY -> {
                            playlistButton?.visibility = View.GONE
                            sourceIcon?.setImageResource(R.drawable.vector_source_airplay)
                            primaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName
                            secondaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName
                            tertiaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName
                        }
                        SourceType.UPNP -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_upnp)
                            primaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName
                            secondaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName
                            tertiaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName
                        }
                        SourceType.DAB -> sourceIcon?.setImageResource(R.drawable.vector_source_dab)
                        SourceType.Ipod -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_ipod)
                            primaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName
                            secondaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName
                            tertiaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName
                        }
                        SourceType.Bluetooth -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_bluetooth_normal)
                            primaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName
                            secondaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName
                            tertiaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName
                        }
                        SourceType.USB -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_usb)
                            primaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName
                            secondaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName
                            tertiaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName
                        }
                        SourceType.MTP -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_mtp)
                            primaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName
                            secondaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName
                            tertiaryText?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName
                        }
                        else -> {
                        }
                    }
                    mediaView?.onEnter()
                    mediaView?.visibility = View.VISIBLE
                }
            }
            // The tuner view is entered and shown even when the source type is null. FM shows the
            // tuner2Mode text and AM shows the tuner1Mode text.
            MODE_TUNER -> {
                headUnitButton?.isEnabled = true
                sourceInfoLayout?.visibility = View.VISIBLE
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                playlistButton?.setImageResource(R.drawable.ic_radio_presets_selector)
                if (sourceType != null) {
                    playlistButton?.setOnClickListener(createSourceClickListener(sourceType))
                    when (sourceType) {
                        SourceType.FM -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_fm)
                            tunerView?.setTuningModeText(PlaybackControls.TunerState.tuner2Mode)
                        }

                        SourceType.AM -> {
                            sourceIcon?.setImageResource(R.drawable.vector_source_am)
                            tunerView?.setTuningModeText(PlaybackControls.TunerState.tuner1Mode)
                        }

                        else -> {
                        }
                    }
                    // Refreshes the frequency and RDS lines right away instead of waiting for the
                    // next tuner message.
                    val status = ControllerHolder.getMainControllerInstance()?.tuner
                    if (status != null) {
                        updateTunerDisplay(status)
                    }
                }
                // Hands the tuner view the mode-cycling listener defined above.
                tunerView?.onEnter(tunerClickListener)
                tunerView?.visibility = View.VISIBLE
            }
            MODE_AUX -> {
                auxView?.onEnter()
                auxView?.visibility = View.VISIBLE
                decreaseButton?.setImageResource(R.drawable.ic_minus_selector)
                increaseButton?.setImageResource(R.drawable.ic_plus_selector)
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                headUnitButton?.isEnabled = true
                when (sourceType) {
                    SourceType.Aux -> {
                        val name = source?.name
                        if (name != null) {
                            // The "2" test runs first, so a name such as "Optical 2" gets the aux2
                            // icon. A null name leaves the icon from the previous mode.
                            if (name.contains("2")) {
                                sourceIcon?.setImageResource(R.drawable.vector_source_aux2)
                            } else if (name.lowercase(Locale.ROOT).contains("optical")) {
                                sourceIcon?.setImageResource(R.drawable.vector_source_optical_in)
                            } else {
                                sourceIcon?.setImageResource(R.drawable.vector_source_aux1)
                            }
                        }
                    }
                    SourceType.ARC -> sourceIcon?.setImageResource(R.drawable.vector_source_arc)
                    else -> {
                    }
                }
            }
            MODE_EXTERNAL1 -> {
                headUnitButton?.isEnabled = true
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                sourceIcon?.setImageResource(R.drawable.vector_source_android)
                androidView?.onEnter()
                androidView?.visibility = View.VISIBLE
            }
            // The playlist image is not set here, because displayCurrentSourceView sets it before
            // entering this mode.
            MODE_DVD -> {
                headUnitButton?.isEnabled = true
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                dvdView?.onEnter()
                dvdView?.visibility = View.VISIBLE
                sourceIcon?.setImageResource(R.drawable.vector_source_dvd)
                playlistButton?.setOnClickListener(createSourceClickListener(sourceType))
            }
            MODE_SIRIUS -> {
                headUnitButton?.isEnabled = true
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                siriusView?.onEnter()
                playlistButton?.setImageResource(R.drawable.ic_playlist_selector)
                playlistButton?.setOnClickListener(createSourceClickListener(sourceType))
                siriusView?.visibility = View.VISIBLE
                sourceIcon?.setImageResource(R.drawable.vector_source_sirius)
            }
            MODE_VHF -> {
                headUnitButton?.isEnabled = true
                playlistButton?.setOnClickListener(createSourceClickListener(sourceType))
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                vhfView?.onEnter()
                sourceIcon?.setImageResource(R.drawable.vector_source_vhf)
                vhfView?.visibility = View.VISIBLE
            }
            // The playlist button's listener is left unchanged in this mode.
            MODE_UNKNOWN -> {
                headUnitButton?.isEnabled = true
                headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
                unknownView?.onEnter()
                unknownView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Creates the click listener for the source aware button based on the source type.
     *
     * @param type Type of source.
     *
     * @return Click listener for the source aware button, or null if the source has none.
     */
    private fun createSourceClickListener(type: SourceType?): ClickListener? {
        // AM and FM get index 0, and the listed media, Sirius, DVD and VHF types get index 1. Any
        // other type, or null, returns null, which removes the button's click listener when passed
        // to setOnClickListener.
        when (type) {
            SourceType.AM, SourceType.FM -> return ClickListener(this, 0)
            SourceType.UPNP, SourceType.AIRPLAY, SourceType.Ipod, SourceType.USB, SourceType.DAB, SourceType.MTP, SourceType.Bluetooth, SourceType.Sirius, SourceType.DVD, SourceType.VHF -> return ClickListener(this, 1)
            else -> return null
        }
    }

    /**
     * Refreshes the AM presets saved in memory.
     */
    private fun refreshAmPresets() {
        // Mode 3 is kept only while at least two AM presets exist. For example, with one preset
        // left, mode 3 drops to 1 and the change is shown and saved under "AmTuneMode".
        val amPresets = ControllerHolder.getMainControllerInstance().settingsController.amPresets
        PlaybackControls.TunerState.tuner1Presets = amPresets
        if (PlaybackControls.TunerState.tuner1Mode == 3 && PlaybackControls.TunerState.tuner1Presets.size < 2) {
            PlaybackControls.TunerState.tuner1Mode = 1
            tunerView?.setTuningModeText(1)
            val editor = preferences?.edit()
            if (editor != null) {
                editor.putInt("AmTuneMode", PlaybackControls.TunerState.tuner1Mode)
                editor.apply()
            }
        }
    }

    /**
     * Refreshes the FM preset list from the head unit.
     */
    private fun refreshFmPresets() {
        // This mirrors refreshAmPresets for FM: mode 3 with fewer than two presets falls back to
        // 1, and the change is saved under "FmTuneMode".
        val fmPresets = ControllerHolder.getMainControllerInstance().settingsController.fmPresets
        PlaybackControls.TunerState.tuner2Presets = fmPresets

        if (PlaybackControls.TunerState.tuner2Mode == 3 && PlaybackControls.TunerState.tuner2Presets.size < 2) {
            PlaybackControls.TunerState.tuner2Mode = 1
            tunerView?.setTuningModeText(1)
            val editor = preferences?.edit()
            if (editor != null) {
                editor.putInt("FmTuneMode", PlaybackControls.TunerState.tuner2Mode)
                editor.apply()
            }
        }
    }

    /**
     * Updates the current tuner status info.
     *
     * @param status Status of the tuner.
     */
    private fun updateTunerDisplay(status: TunerStatus?) {
        if (status == null) return
        try {
            // Returns without changes when there is no current source or when it is neither AM nor
            // FM.
            val activeSource = ControllerHolder.getMainControllerInstance().sourceController.currentSourceType ?: return
            when (activeSource) {
                SourceType.AM -> {
                    // Integer division drops the low digits, so a frequency of 1530000 is shown as
                    // "1530 kHz".
                    primaryText?.text = String.format("%d kHz", status.frequency / 1000)
                    secondaryText?.text = " "
                    tertiaryText?.text = ""
                }
                SourceType.FM -> {
                    // When an RDS name is present it takes the first line and the frequency moves
                    // to the second. For example, 101100000 / 1e6 is shown as "101.10 MHz".
                    val rdsId = status.rds
                    if (!TextUtils.isEmpty(rdsId)) {
                        secondaryText?.text = String.format("%.2f MHz", status.frequency / 1e6f)
                        // The RDS name is written only when it differs from the text already
                        // shown.
                        if (primaryText != null && !TextUtils.equals(primaryText?.text, rdsId)) {
                            primaryText!!.text = rdsId
                        }
                        tertiaryText?.text = ""
                    } else {
                        primaryText?.text = String.format("%.2f MHz", status.frequency / 1e6f)
                        tertiaryText?.text = " "
                        secondaryText?.text = " "
                    }
                }
                else -> return
            }
        } catch (e: Exception) {
            // Any exception while formatting is printed, and lines already set before the failure
            // keep their new text.
            e.printStackTrace()
        }
    }

    /**
     * Sets a string resource from string table.
     *
     * @param resourceId id of the string resource.
     */
    private fun showStringResource(resourceId: Int) {
        // Before attach or after detach appContext is null, so all three lines end up empty.
        val sourceName = appContext?.getString(resourceId) ?: ""
        primaryText?.text = sourceName
        secondaryText?.text = ""
        tertiaryText?.text = ""
    }

    /**
     * Called in order to update volume state.
     */
    private fun updateVolumeState() {
        // Max is computed first so the current value can be clamped against it. For example, a
        // zone volume of 20 with a limit of 15 is shown as 15.
        mutableMaxVolume.value = getMaxZoneVolume()
        mutableCurrentVolume.value = getCurrentZoneVolume().coerceAtMost(mutableMaxVolume.value)
    }

    /**
     * Switches the AM tuner to its next tuning mode and stores it.
     */
    private fun setNextAmTuningMode() {
        // Follows the same 1, 2, 3 cycle as the FM branch of tunerClickListener, but for the AM
        // tuner. It locks on the fragment instance.
        synchronized(this) {
            when (PlaybackControls.TunerState.tuner1Mode) {
                1 -> PlaybackControls.TunerState.tuner1Mode = 2
                2 -> {
                    refreshAmPresets()
                    if (PlaybackControls.TunerState.tuner1Presets.size > 1) {
                        PlaybackControls.TunerState.tuner1Mode = 3
                    } else {
                        PlaybackControls.TunerState.tuner1Mode = 1
                    }
                }
                3 -> PlaybackControls.TunerState.tuner1Mode = 1
            }
            tunerView?.setTuningModeText(PlaybackControls.TunerState.tuner1Mode)
            val editor = preferences?.edit()
            if (editor != null) {
                editor.putInt("AmTuneMode", PlaybackControls.TunerState.tuner1Mode)
                editor.apply()
            }
        }
    }

    /**
     * Sends the volume to the currently selected zone, or to zones 1 and 2 for an unknown zone.
     *
     * @param volume New volume.
     */
    private fun updateCurrentZoneVolume(volume: Float) {
        // The float is truncated with toInt before toByte, so 12.7 is sent as 12. Zone indices 0
        // to 4 map to one setter each, and any other index writes both zone 1 and zone 2.
        val currentZone = ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone.toInt()
        when (currentZone) {
            0 -> ControllerHolder.getMainControllerInstance().audioController.zone1Volume = volume.toInt().toByte()
            1 -> ControllerHolder.getMainControllerInstance().audioController.zone2Volume = volume.toInt().toByte()
            2 -> ControllerHolder.getMainControllerInstance().audioController.zone3Volume = volume.toInt().toByte()
            3 -> ControllerHolder.getMainControllerInstance().audioController.zone4Volume = volume.toInt().toByte()
            4 -> ControllerHolder.getMainControllerInstance().audioController.zoneAllVolume = volume.toInt().toByte()
            else -> {
                val audioController = ControllerHolder.getMainControllerInstance().audioController
                val zoneVolume = volume.toInt().toByte()
                audioController.zone1Volume = zoneVolume
                ControllerHolder.getMainControllerInstance().audioController.zone2Volume = zoneVolume
            }
        }
    }

    /**
     * Displays the view for the current source and the current state.
     */
    fun displayCurrentSourceView() {
        // The button is hidden first and made visible again only for the source types that use it.
        playlistButton?.visibility = View.GONE
        centerButton?.setImageResource(PlaybackControls.getCenterButtonDrawableResId())

        val activeSourceDescriptor = ControllerHolder.getMainControllerInstance().sourceController.currentSource
        headUnitButton?.text = ControllerHolder.getMainControllerInstance().currentHeadUnitName
        val sourceAwareButton = playlistButton
        // With no current source, or before the button is bound, only the not-connected text is
        // shown and the layout mode is not changed.
        if (activeSourceDescriptor != null && sourceAwareButton != null) {

            when (activeSourceDescriptor.sourceType) {
                SourceType.AM, SourceType.FM -> {
                    sourceAwareButton.setImageResource(R.drawable.ic_radio_presets_selector)
                    sourceAwareButton.visibility = View.VISIBLE
                    setLayoutMode(MODE_TUNER, activeSourceDescriptor)
                }
                SourceType.ARC, SourceType.Aux -> {
                    setLayoutMode(MODE_AUX, activeSourceDescriptor)
                }
                SourceType.UPNP, SourceType.AIRPLAY, SourceType.Ipod, SourceType.USB, SourceType.DAB, SourceType.MTP, SourceType.Bluetooth -> {
                    sourceAwareButton.setImageResource(R.drawable.ic_playlist_selector)
                    sourceAwareButton.visibility = View.VISIBLE
                    setLayoutMode(MODE_MEDIA, activeSourceDescriptor)
                }
                SourceType.PANDORA -> {
                    setLayoutMode(MODE_MEDIA, activeSourceDescriptor)
                }
                SourceType.Sirius -> {
                    sourceAwareButton.setImageResource(R.drawable.ic_playlist_selector)
                    sourceAwareButton.visibility = View.VISIBLE
                    setLayoutMode(MODE_SIRIUS, activeSourceDescriptor)
                }
                SourceType.DVD -> {
                    sourceAwareButton.setImageResource(R.drawable.ic_playlist_selector)
                    sourceAwareButton.visibility = View.VISIBLE
                    setLayoutMode(MODE_DVD, activeSourceDescriptor)
                }
                SourceType.VHF -> {
                    sourceAwareButton.setImageResource(R.drawable.ic_playlist_selector)
                    sourceAwareButton.visibility = View.VISIBLE
                    setLayoutMode(MODE_VHF, activeSourceDescriptor)
                }
                SourceType.Android -> {
                    sourceAwareButton.setImageResource(R.drawable.ic_playlist_selector)
                    sourceAwareButton.visibility = View.VISIBLE
                    setLayoutMode(MODE_EXTERNAL1, activeSourceDescriptor)
                }
                else -> {
                    setLayoutMode(MODE_UNKNOWN, activeSourceDescriptor)
                }
            }

            //status handling
            when {
                activeSourceDescriptor.isLocked -> {
                    showStringResource(R.string.TXT_LOCKED_STR)
                }
                activeSourceDescriptor.isLoading -> {
                    showStringResource(R.string.TXT_LOADING_STR)
                }
                activeSourceDescriptor.sourceType == SourceType.Bluetooth && !activeSourceDescriptor.isStreaming && activeSourceDescriptor.isConnected -> {
                    showStringResource(R.string.TXT_SELECT_BLUETOOTH_DEVICE_STR)
                }
                !activeSourceDescriptor.isConnected -> {
                    showStringResource(R.string.TXT_NOT_CONNECTED_STR)
                }
            }

        } else {
            //update source text not available.
            showStringResource(R.string.TXT_NOT_CONNECTED_STR)
        }
    }

    /**
     * Handles back being selected from activity.
     *
     * @return True if the fragment wants to consume the back button.
     */
    fun handleBack(): Boolean {
        // Checks run in a fixed order: playlist, volume, presets, multi-room. An open playlist
        // always consumes back, and its container is hidden only once goBack reports true.
        if (playListContainer?.isShown == true) {
            playListFragment?.let { playlist ->
                if (playlist.goBack()) {
                    playListContainer!!.visibility = View.GONE
                }
            }
            return true
        }
        if (volumeContainer?.isShown == true) {
            volumeContainer?.visibility = View.GONE
            displayCurrentSourceView()
            return true
        }
        if (presetsContainer?.isShown == true) {
            presetsContainer?.visibility = View.GONE
            displayCurrentSourceView()
            return true
        }
        if (multiroomContainer?.isShown == true) {
            multiroomContainer?.visibility = View.GONE
            val multiRoomFragment =
                childFragmentManager.findFragmentById(R.id.sources_multiroom_frag) as? SourceAndCymeToFragment
            multiRoomFragment?.onExit()
            displayCurrentSourceView()
            return true
        }
        return false
    }

    /**
     * Handles a message received.
     *
     * @param msg Message received on channel.
     */
    override fun handleMessage(msg: Message): Boolean {

        // With no controller it returns false without locking. Every later path calls app_unlock
        // before returning.
        val mainController = ControllerHolder.getMainControllerInstance() ?: return false
        mainController.appLock()
        when (msg.what) {
            // These codes refresh both the zone name and the volume flows.
            8203, 16385, 16411, 16412, 16413, 16414, 16419 -> {
                zoneNameText?.text = ControllerHolder.getMainControllerInstance().audioController.currentZoneName
                updateVolumeState()
            }
            16386 -> {
                // Skipped while the slider is being dragged, so a head unit report does not
                // overwrite the user's drag.
                if (!volumeChanging) {
                    updateVolumeState()
                }
            }
            20 -> {
                updateTunerDisplay(ControllerHolder.getMainControllerInstance().tuner)
            }
            // This mirrors the AM and FM preset refresh for the VHF presets and the "VhfTuneMode"
            // key.
            8201 -> {
                val vhfPresets = ControllerHolder.getMainControllerInstance().settingsController.vhfPresets
                PlaybackControls.TunerState.marinePresets = vhfPresets

                if (PlaybackControls.TunerState.marineMode == 3 && PlaybackControls.TunerState.marinePresets.size < 2) {
                    PlaybackControls.TunerState.marineMode = 1
                    vhfView?.setTuningModeText(1)
                    val editor = preferences?.edit()
                    if (editor != null) {
                        editor.putInt("VhfTuneMode", PlaybackControls.TunerState.marineMode)
                        editor.apply()
                    }
                }
            }
            72 -> {
                // msg.obj must be a String here, and any other type throws ClassCastException on
                // the cast.
                tertiaryText?.text = msg.obj as String
            }
            73 -> {
                secondaryText?.text = msg.obj as String
            }
            71 -> {
                primaryText?.text = msg.obj as String
            }
            66 -> {
                val playResId = PlaybackControls.getCenterButtonDrawableResId()
                centerButton?.let {
                    // A resource id of 0 is skipped, so the current image stays.
                    if (playResId != 0) {
                        it.setImageResource(playResId)
                    }
                }
            }
            517, 518 -> {
                val playResId = PlaybackControls.getCenterButtonDrawableResId()
                centerButton?.let {
                    if (playResId != 0) {
                        it.setImageResource(playResId)
                    }
                }
            }
            526, 32769 -> {
                // While an overlay is open the source view is not rebuilt, and the message is
                // reported as not handled without reaching super.
                if (volumeContainer?.visibility == View.VISIBLE || presetsContainer?.visibility == View.VISIBLE || playListContainer?.visibility == View.VISIBLE) {
                    mainController.app_unlock()
                    return false
                } else {
                    displayCurrentSourceView()
                }
            }
            8200 -> {
                refreshFmPresets()
            }
            8199 -> {
                refreshAmPresets()
            }
            784, 785, 786 -> {
                super.handleMessage(msg)
            }
            40 -> {
                val rdsData = ControllerHolder.getMainControllerInstance().rdsData
                // Only RDS data of type 1 replaces the first line, and only when the text differs.
                if (rdsData.rdsDataType == 1) {
                    if (primaryText != null && !TextUtils.equals(primaryText!!.text, rdsData.rdsData)) {
                        primaryText!!.text = rdsData.rdsData
                    }
                }
            }

            else -> {
            }
        }
        // Every message that reaches this point also goes to super, and super's result is
        // returned.
        mainController.app_unlock()
        return super.handleMessage(msg)
    }

    /**
     * Called when the fragment is attached to its parent activity.
     *
     * @param context Parent activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so that showStringResource can resolve strings, and cleared in onDetach.
        appContext = context
    }

    /**
     * Called when a view is clicked
     *
     * @param v View that was clicked.
     */
    override fun onClick(v: View) {

        // Clicks on the control bar or the volume container rebuild the source view. The volume
        // button and the zone name open the volume overlay, and the sources icon opens the menu.
        when (v.id) {
            R.id.button_backward -> PlaybackControls.performBackward()
            R.id.button_forward -> PlaybackControls.performForward()
            R.id.button_play -> PlaybackControls.performCenterButtonClick()
            R.id.control_bar, R.id.volume_bar_container -> displayCurrentSourceView()
            R.id.volume_settings_button, R.id.current_zone -> setLayoutMode(MODE_VOLUME_VOLUME, null)
            R.id.sources_button -> setLayoutMode(MODE_MENU, null)

            R.id.settings_button -> {
                (activity as? MainActivityTablet)?.settingsLauncher?.launch("")
            }
            R.id.top_bar_head_unit_name -> {
                activity?.let { mainActivity ->
                    if (mainActivity is MainActivityTablet) {
                        mainActivity.showFastSwitchFragment(mainActivity.supportFragmentManager)
                    }
                }
            }
            R.id.tablet_btn_back -> activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Creates the fragment in the activity.
     *
     * @param inflater     Layout inflater.
     * @param container    Parent view group.
     * @param savedInstanceState Instance recovery information.
     *
     * @return The view to be inserted into the activity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MainTabletBinding.inflate(inflater, container, false)
        val root = binding!!.root
        // Uses the main looper with the fragment as callback, so handleMessage always runs on the
        // UI thread. It is registered with the controllers in onStart.
        messageHandler4 = Handler(Looper.getMainLooper(), this)
        // The controller is initialised before any binding reads its zone name or volume below.
        ControllerHolder.initMainController(activity)
        ControllerHolder.getMainControllerInstance()?.audioController?.initCurrentZoneHandler()

        controlsContainer = binding!!.mainContainer
        headUnitButton = binding!!.topBarHeadUnitName
        headUnitButton?.setOnClickListener(this)

        sourceIcon = binding!!.sourcesButton
        sourceIcon?.setOnClickListener(this)

        playlistButton = binding!!.sourceAwareButton

        binding!!.controlBar?.setOnClickListener(this)
        binding!!.volumeBarContainer?.setOnClickListener(this)

        binding!!.settingsButton?.setOnClickListener(this)
        binding!!.volumeSettingsButton?.setOnClickListener(this)
        closeButton = binding!!.tabletBtnBack
        closeButton?.setOnClickListener(this)

        decreaseButton = binding!!.buttonBackward
        decreaseButton?.let {
            it.setOnClickListener(this)
            it.setOnLongClickListener(this)
            it.setOnTouchListener(this)
        }

        centerButton = binding!!.buttonPlay
        centerButton?.setOnClickListener(this)

        increaseButton = binding!!.buttonForward
        increaseButton?.let {
            it.setOnTouchListener(this)
            it.setOnLongClickListener(this)
            it.setOnClickListener(this)
        }
        zoneNameText = binding!!.currentZone
        zoneNameText?.let {
            it.text = ControllerHolder.getMainControllerInstance().audioController.currentZoneName
            it.isFocusable = true
            it.isClickable = true
            it.setOnClickListener(this)
        }
        binding!!.buttonGainDown?.setOnClickListener(this)
        binding!!.buttonGainUp?.setOnClickListener(this)

        sourceInfoLayout = binding!!.metadataContainer
        primaryText = binding!!.metadataL1
        secondaryText = binding!!.metadataL2
        tertiaryText = binding!!.metadataL3

        // Mode 0 is Context.MODE_PRIVATE. The tuning modes restored here default to 1 and must be
        // loaded before displayCurrentSourceView shows the mode text.
        preferences = requireActivity().getSharedPreferences("FusionLinkPreferences", 0)

        preferences?.let { pref ->
            PlaybackControls.TunerState.tuner2Mode = pref.getInt("FmTuneMode", 1)
            PlaybackControls.TunerState.tuner1Mode = pref.getInt("AmTuneMode", 1)
            PlaybackControls.TunerState.marineMode = pref.getInt("VhfTuneMode", 1)
        }

        // Refreshes the flows that were first filled at construction, before the slider collects
        // them.
        updateVolumeState()

        // Dragging only sets volumeChanging and the local value, and the head unit gets the volume
        // once the drag finishes. The minus and plus buttons step the volume directly through the
        // audio controller.
        binding!!.volumeBar.setContent {
            // These locals shadow the fields and hold Compose State objects that recompose the
            // slider whenever the flows change.
            val currentVolume = currentVolume.collectAsState()
            val maxVolume = maxVolume.collectAsState()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                HorizontalSliderSetting(
                    title = "",
                    value = currentVolume.value,
                    lastReported = maxVolume.value,
                    compact = true,
                    valueRange = 0.0f..24.0f,
                    onValueChange = { volume ->
                        volumeChanging = true
                        mutableCurrentVolume.value = volume
                    },
                    onValueChangeFinished = {
                        updateCurrentZoneVolume(currentVolume.value)
                        volumeChanging = false
                    },
                    onMinusClick = { ControllerHolder.getMainControllerInstance()?.audioController?.volumeDecrease() },
                    onPlusClick = { ControllerHolder.getMainControllerInstance()?.audioController?.volumeIncrease() })
            }
        }
        tunerView = binding!!.tunerView
        mediaView = binding!!.mediaView
        dvdView = binding!!.dvdView
        androidView = binding!!.androidView
        auxView = binding!!.auxView
        vhfView = binding!!.vhfView
        siriusView = binding!!.siriusView
        unknownView = binding!!.unknownView
        playListContainer = binding!!.playlistFragmentContainer
        // The playlist fragment is found by id in the child fragment manager. If it is absent, the
        // menu close listener is not set and the playlist mode does nothing beyond showing its
        // container.
        playListFragment = childFragmentManager.findFragmentById(R.id.playlist_fragment) as PlayListFragment?
        playListFragment?.setMenuCloseListener(this)
        volumeContainer = binding!!.volumeFragmentContainer
        presetsContainer = binding!!.presetsFragmentContainer
        multiroomContainer = binding!!.sourcesMultiroomFragContainer
        // Called last, after every view field is bound, so setLayoutMode can reach all of them.
        displayCurrentSourceView()
        return root
    }

    /**
     * Called when the view of the fragment is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Removing the listener here matches its registration in onViewCreated, so update results
        // stop reaching a fragment whose view is gone.
        UpdateManager.getInstance().removeUpdateCheckListener(updateCheckListener)
        val multiRoomFragment = childFragmentManager.findFragmentById(R.id.sources_multiroom_frag) as SourceAndCymeToFragment?
        if (multiRoomFragment != null) {
            // The removal is committed synchronously and is allowed after state has been saved.
            childFragmentManager.beginTransaction().remove(multiRoomFragment).commitNowAllowingStateLoss()
        }
    }

    /**
     * Cleans up any references to resources not from this class.
     */
    override fun onDetach() {
        super.onDetach()

        appContext = null
    }

    /**
     * Called when a view as a long click action associated with it.
     *
     * @param v View being long clicked on.
     *
     * @return True if the long click is consumed.
     */
    override fun onLongClick(v: View): Boolean {
        // No handler exists before onCreateView, so a long click is not consumed then. Only the
        // backward and forward buttons start held seeking.
        val handler = messageHandler4 ?: return false

        when (v.id) {
            R.id.button_backward -> {
                PlaybackControls.performLongBackward(handler)
                return true
            }
            R.id.button_forward -> {
                PlaybackControls.performLongForward(handler)
                return true
            }
        }
        return false
    }

    /**
     * Called when the menu has been closed.
     */
    override fun onMenuClosed() {
        displayCurrentSourceView()
    }

    /**
     * Called when the fragment is resumed in the parent activity.
     */
    override fun onResume() {
        super.onResume()

        // Analytics events are logged only when the head unit's software info is already known.
        activity?.let {
            val headUnitSoftwareInfo = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
            if (headUnitSoftwareInfo != null) {
                val modelName = headUnitSoftwareInfo.modelName
                AnalyticsLogger.logStereoConnectedEvent(it, modelName, true)

                val connectionType = ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent
                AnalyticsLogger.logConnectedStereoInfo(it, modelName, headUnitSoftwareInfo.versionNumberString, connectionType)
            }
        }
    }

    /**
     * Called when the fragment is started in the corresponding activity.
     */
    override fun onStart() {
        super.onStart()

        // Registers with the same six controllers that onStop unregisters from, so the two lists
        // must change together.
        val handler = messageHandler4
        ControllerHolder.getMainControllerInstance().addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().audioController.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().mediaController.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().dvdController.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().sourceController.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().settingsController.addMessageHandler(handler)
    }

    /**
     * Called when the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()

        val handler = messageHandler4
        ControllerHolder.getMainControllerInstance().removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().audioController.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().mediaController.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().dvdController.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().sourceController.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().settingsController.removeMessageHandler(handler)
    }

    /**
     * Receives a motion event.
     *
     * @param v     View that the motion event was received on.
     * @param event Motion event that was received.
     *
     * @return Whether or not the listener consumed the event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Touch events on the seek buttons go to PlaybackControls along with the handler, and
        // other views are not consumed.
        val handler = messageHandler4 ?: return false
        when (v.id) {
            R.id.button_backward -> return PlaybackControls.performBackwardTouch(v, event, handler)
            R.id.button_forward -> return PlaybackControls.performForwardTouch(v, event, handler)

        }
        return false
    }

    /**
     * Called when the view has been created.
     *
     * @param paramView  View to be used by the fragment.
     * @param savedInstanceState Instance recovery information.
     */
    override fun onViewCreated(paramView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(paramView, savedInstanceState)

        (activity as? MainActivityTablet)?.hideWaitDialog()

        // Check for latest fw version if connected to network
        if (FusionLinkApplication.isConnectedToInternet()) {
            // Retrieving the DSP latest versions from the server
            val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // A missing timestamp reads as 0, so the elapsed time becomes the full current epoch
            // time.
            val dspLastCheckedUpdate = preferences.getLong("preference_key_last_dsp_update_check", 0)
            val currentTime = System.currentTimeMillis()
            val updateCheckPeriod = if (BetaEsnPolicy.isSelveVelCheckDebugInterval(requireContext()))
                BetaEsnPolicy.UpdateIntervals.INSTANCE.getTEST_DSP_UPDATE_CHECK()
            else
                BetaEsnPolicy.UpdateIntervals.INSTANCE.getPRODUCTION_DSP_UPDATE_CHECK()

            // The check runs only when more than one interval has passed since the last stored
            // time. The test interval is used when BetaEsnPolicy asks for it.
            if ((currentTime - dspLastCheckedUpdate) > updateCheckPeriod) {
                // The timestamp is saved before checking, even for units without a DSP, so the
                // next attempt waits a full interval.
                preferences.edit().putLong("preference_key_last_dsp_update_check", currentTime).apply()

                UpdateManager.getInstance().addUpdateCheckListener(updateCheckListener)
                val mainControllerInstance = ControllerHolder.getMainControllerInstance()
                if (mainControllerInstance?.hasDsp() == true) {
                    // Both part numbers are checked with flag 3, which is the only value
                    // SelveVelListener acts on.
                    UpdateManager.getInstance().checkForSoftwareUpdate("006-D7397-00", 3)
                    UpdateManager.getInstance().checkForSoftwareUpdate("006-D7397-01", 3)
                }
            }
        }
    }

    /**
     * Returns true while a source view is shown; otherwise closes the open menu, if any, and returns false.
     */
    fun performBackPressed(): Boolean {
        // Any visible source view makes this return true straight away. Otherwise at most one
        // overlay is closed, checking presets before volume, unlike handleBack, and the result is
        // false.
        val visibleView = listOf(tunerView, mediaView, dvdView, androidView, auxView, vhfView, siriusView, unknownView).firstOrNull { it?.isVisible == true }
        if (visibleView != null) {
            return true
        }
        when {
            playListContainer?.isVisible == true -> {
                if (playListFragment?.goBack() == true) {
                    playListContainer?.isVisible = false
                    displayCurrentSourceView()
                }
            }
            presetsContainer?.isVisible == true -> {
                presetsContainer?.visibility = View.GONE
                displayCurrentSourceView()
            }
            volumeContainer?.isVisible == true -> {
                volumeContainer?.visibility = View.GONE
                displayCurrentSourceView()
            }
            multiroomContainer?.isVisible == true -> {
                val multiRoomFragment = childFragmentManager.findFragmentById(R.id.sources_multiroom_frag) as? SourceAndCymeToFragment
                multiRoomFragment?.onExit()
                multiroomContainer?.isVisible = false
                displayCurrentSourceView()
            }
        }

        return false
    }


    /**
     * A function object that raises the volume through the audio controller on each call.
     */
    object VolumeUpAction : () -> Unit {
        override fun invoke() {
            ControllerHolder.getMainControllerInstance().audioController.volumeIncrease()
        }
    }

    /**
     * A function object that lowers the volume through the audio controller on each call.
     */
    object VolumeDownAction : () -> Unit {
        override fun invoke() {
            ControllerHolder.getMainControllerInstance().audioController.volumeDecrease()
        }
    }

    /**
     * Marks a drag in progress and sends a new volume only when its whole part moves by at least
     * one. For example, 12.9 to 13.1 sends, while 12.2 to 12.8 only updates the flow.
     */
    private class ZoneVolumeChangeAction(
        private val fragment: MainFragmentTablet
    ) : (Float) -> Unit {

        override fun invoke(newVolume: Float) {
            fragment.volumeChanging = true
            if ((newVolume.toInt() - fragment.mutableCurrentVolume.value.toInt()).absoluteValue >= 1) {
                fragment.updateCurrentZoneVolume(newVolume)
            }
            fragment.mutableCurrentVolume.value = newVolume
        }
    }

    /**
     * Sends the value held by the slider state and then clears volumeChanging, so head unit volume
     * reports refresh the slider again.
     */
    private class ZoneVolumeResetAction(
        private val fragment: MainFragmentTablet,
        private val volume: State<Float>
    ) : () -> Unit {

        override fun invoke() {
            val v = volume.value
            fragment.updateCurrentZoneVolume(v)
            fragment.volumeChanging = false
        }
    }

    /**
     * When a flag-3 result arrives, collection starts in lifecycleScope after the lifecycle
     * reaches CREATED. The downloaded DSP pair is read, with the first entry used for part -00 and
     * the second for -01. A dialog is shown when the downloaded version is older or BetaEsnPolicy
     * overrides the comparison.
     */
    private inner class SelveVelListener : UpdateManager.UpdateCheckListener() {
        override fun onUpdateFound(update: Update, backgroundCheck: Int) {
            when (backgroundCheck) {
                3 -> lifecycleScope.launch {
                    // Wait until the fragment has reached at least the CREATED state
                    lifecycle.withCreated { }
                    getDspUpdates(UpdateDatabase.getInstance().downloadedUpdatesDao)
                        ?.collect { pair ->
                            pair ?: return@collect

                            val version = when (update.partNumber) {
                                "006-D7397-00" -> pair.first?.version
                                "006-D7397-01" -> pair.second?.version
                                else -> null
                            } ?: return@collect

                            // update.version is compared as a number. For example, a downloaded
                            // "2.0" against an update of 2.5 shows the dialog, and a null pair or
                            // version skips the emission.
                            if (version.toDouble() < update.version ||
                                BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(requireContext()) ||
                                BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(requireContext())
                            ) {
                                showSelveVelDialog(update)
                            }
                        }
                }
            }
        }

        /**
         * Check errors are ignored and nothing is shown.
         */
        override fun onUpdateCheckError(errorType: Int, backgroundCheck: Int) {

        }

        /**
         * The dialog cannot be dismissed without choosing a button. Download is handled by
         * SettingsDialogClickListener(1, fragment), cancel by DialogClickListener(4), and the
         * shown dialog is kept in activeDialogsList.
         */
        private fun showSelveVelDialog(update: Update) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.TXT_DSP_Profile_Update_STR)
                setMessage(
                    String.format(
                        requireContext().getString(R.string.TXT_There_is_a_new_DSP_profile_available_version_STR),
                        update.versionString
                    )
                )
                setPositiveButton(
                    R.string.TXT_DOWNLOAD_NOW,
                    SettingsDialogClickListener(1, this@MainFragmentTablet)
                )
                setNegativeButton(R.string.TXT_CANCEL_STR, DialogClickListener(4))
                setCancelable(false)
            }.also { activeDialogsList.add(it.show()) }
        }
    }
}
