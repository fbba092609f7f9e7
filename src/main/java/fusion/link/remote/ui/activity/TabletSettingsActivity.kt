/*
 * Runs a tablet settings screen. It inflates a navigation-host layout, wires its buttons to
 * listener objects, and drives a Compose volume slider from two StateFlows. Controller events
 * arrive as Messages on a main-looper Handler. onCreate registers that Handler with the main
 * controller and six sub-controllers, and onDestroy removes it. handleMessage holds the app lock
 * while dispatchMessage turns message codes into UI refreshes, most of them through refreshVolume,
 * updateSkipIcons and updatePresetButton. Two timers post delayed tasks back to the UI thread: a
 * VolumeTimeoutThread, armed by volume messages, and a CloseTimer, restarted in onStart.
 */
package fusion.link.remote.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import listeners.ActionClickListener
import app.ui.binding.MainNavHostBinding
import ui.composables.HorizontalSliderSetting
import app.controller.ControllerHolder
import app.controller.MainController
import app.dialog.PlaybackControls
import app.dialog.TitleChangeListener
import app.selvevel.SoftwareUpdateHelper
import app.selvevel.UpdateStateStore
import fusion.link.remote.R
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.ui.listeners.ActivityClickListener
import app.ui.listeners.ActivityDelayedTask
import app.ui.listeners.ActivityLongClickListener
import app.ui.listeners.ClickAction
import listeners.NavigationClickListener
import timber.log.Timber
import app.protocol.SourceType
import java.util.Locale
import java.util.TimerTask
import kotlin.math.abs

/**
 * Is the callback target for head-unit selection, Handler messages, the close timer, title changes
 * and DSP requests. Each of these funnels into the UI state held in the fields below.
 */
class TabletSettingsActivity : AppCompatActivity(),
    MenuSelectHeadUnitFragment.HeadUnitSelectionListener, Handler.Callback, NavigationHost,
    CloseTimer.CloseTimerListener, TitleChangeListener, DspRequestCallbacks {
    /**
     * Set true by the slider's onValueChange and false by onValueChangeFinished. While it is true,
     * code 16386 skips refreshVolume, so incoming volume reports don't overwrite the value being
     * dragged.
     */
    var userDragging = false

    private lateinit var messageHandler: Handler
    private var closeTimer: CloseTimer? = null
    /**
     * Only one instance is kept. A new thread starts only when the previous one has finished its
     * countdown.
     */
    private var volumeTimeoutThread: VolumeTimeoutThread? = null
    /**
     * Set true by a muted message and toggled by onMuteRelease. It decides whether that call sends
     * a mute command or only arms the flag.
     */
    private var muteRequested: Boolean = false
    lateinit var viewBinding : MainNavHostBinding
    /**
     * The slider position on a 0–24 scale. refreshVolume clamps it to volumeLimitState, and
     * onValueChange writes fractional drag values into it.
     */
    private  val zoneVolumeState = MutableStateFlow(0f)
    private val zoneVolumeFlow: StateFlow<Float> = zoneVolumeState.asStateFlow()
    /**
     * Starts at 24 until refreshVolume replaces it with the current zone's limit. It is passed to
     * the slider as lastReported.
     */
    private  val volumeLimitState = MutableStateFlow(24f)
    private val volumeLimitFlow: StateFlow<Float> = volumeLimitState.asStateFlow()
    /**
     * Gates the numeric volume popup that code 16386 shows. setShowVolumeLayout changes it from
     * outside.
     */
    private var showVolumeLayout = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before inflation so the inflated views resolve its styled
        // attributes.
        setTheme(R.style.Theme_Fusion_Redesign)
        viewBinding = MainNavHostBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must come after viewBinding is assigned, because the overridden setTitle writes into
        // topBarTitle and reading an uninitialised lateinit property throws.
        setTitle(R.string.TXT_SETTINGS_STR)

        val mainController = ControllerHolder.getMainControllerInstance()

        // Collection is bound to lifecycleScope. onDestroy pairs it with UpdateStateStore.clean().
        UpdateStateStore.collectUpdates(lifecycleScope)

        val helper = SoftwareUpdateHelper
        helper.refresh()
        helper.addMessageHandler()

        // The returned controller is shared by every NavigationClickListener and by the
        // intent-driven navigation at the end of onCreate.
        val navController = initNavigation(
            this,
            supportFragmentManager,
            R.id.settings_nav_host,
            R.navigation.settings_navigation_graph
        )
        // Fills both flows before setContent, so the first composition shows the real level and
        // limit instead of the defaults 0 and 24.
        refreshVolume()
        // Binding views are nullable because some layout variants lack them. Every access
        // therefore uses ?. and silently skips missing views.
        viewBinding.tabletBtnBack?.setOnClickListener(
            ActionClickListener(
                this,
                navController,
                4
            )
        )

        // The power button is wired only when standby mode is supported. Otherwise it is removed
        // from layout with GONE.
        if (mainController.hasApolloStandbyMode()) {
            viewBinding.tabletBtnPower?.setOnClickListener(
                ActionClickListener(
                    5,
                    mainController,
                    this
                )
            )
        } else {
            viewBinding.tabletBtnPower?.setVisibility(View.GONE)
        }

        //Source button click listener
        viewBinding.sourceAwareButton?.setOnClickListener(
            NavigationClickListener(
                navController,
                2
            )
        )
        //Play Controls
        viewBinding.buttonBackward?.setOnClickListener(ClickAction(2))
        // ActivityClickListener and ActivityLongClickListener receive this activity plus an
        // integer code that selects their action.
        viewBinding.controlBar?.setOnClickListener(ActivityClickListener(this, 1))
        viewBinding.volumeBarContainer?.setOnClickListener(ActivityClickListener(this, 2))

        viewBinding.buttonBackward?.setOnLongClickListener(ActivityLongClickListener(this, 0))
        viewBinding.buttonPlay?.setOnClickListener(ClickAction(3))
        viewBinding.buttonForward?.setOnClickListener(ClickAction(4))
        viewBinding.buttonForward?.setOnLongClickListener(ActivityLongClickListener(this,1))

        //Volume Controls
        viewBinding.volumeSettingsButton?.setOnClickListener(
            NavigationClickListener(
                navController,
                0
            )
        )
        // Shows the audio controller's zone name at startup. Zone-related messages refresh it
        // later.
        viewBinding.currentZone?.setText(ControllerHolder.getMainControllerInstance().getAudioController().getCurrentZoneName())
        viewBinding.currentZone?.setFocusable(true)
        viewBinding.currentZone?.setClickable(true)
        viewBinding.currentZone?.setOnClickListener(
            NavigationClickListener(
                navController,
                1
            )
        )
        //Mute Controls
        viewBinding.muteLayout?.setOnClickListener(ActivityClickListener(this, 0))
        viewBinding.muteLayoutButton?.setOnClickListener(ClickAction(1))
        // The slider reads both flows through collectAsState, so any write to zoneVolumeState or
        // volumeLimitState recomposes it.
        viewBinding.volumeBarSettings?.setContent {
            val zoneVolume = zoneVolumeFlow.collectAsState()
            val volumeLimit = volumeLimitFlow.collectAsState()
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Edits the level of whichever zone getVolumeCurrentZone reports, using the same
                // zone mapping in both callbacks.
                HorizontalSliderSetting(
                    title = "",
                    value = zoneVolume.value,
                    lastReported = volumeLimit.value,
                    compact = true,
                    valueRange = 0f..24f,
                    onValueChange = {
                            value ->
                        userDragging = true
                        var actualVolume = zoneVolumeState.value
                        if (abs(value.toInt() - actualVolume.toInt()) >= 1) {
                            // Zones 0–3 map to single setters, zone 4 sets all four zones, and any
                            // other value sets zones 1 and 2.
                            when (ControllerHolder.getMainControllerInstance().getAudioController().volumeCurrentZone.toInt()) {
                                0 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone1Volume(value.toInt().toByte())
                                1 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone2Volume(value.toInt().toByte())
                                2 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone3Volume(value.toInt().toByte())
                                3 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone4Volume(value.toInt().toByte())
                                4 -> {
                                    ControllerHolder.getMainControllerInstance().getAudioController().setZone1Volume(value.toInt().toByte())
                                    ControllerHolder.getMainControllerInstance().getAudioController().setZone2Volume(value.toInt().toByte())
                                    ControllerHolder.getMainControllerInstance().getAudioController().setZone3Volume(value.toInt().toByte())
                                    ControllerHolder.getMainControllerInstance().getAudioController().setZone4Volume(value.toInt().toByte())
                                }
                                else -> {
                                    ControllerHolder.getMainControllerInstance().getAudioController().setZone1Volume(value.toInt().toByte())
                                    ControllerHolder.getMainControllerInstance().getAudioController().setZone2Volume(value.toInt().toByte())
                                }
                            }
                        }
                        zoneVolumeState.value = value
                    },
                    onValueChangeFinished = {
                        var actualVolume = zoneVolume.value
                        when (ControllerHolder.getMainControllerInstance().getAudioController().volumeCurrentZone.toInt()) {
                            0 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone1Volume(actualVolume.toInt().toByte())
                            1 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone2Volume(actualVolume.toInt().toByte())
                            2 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone3Volume(actualVolume.toInt().toByte())
                            3 -> ControllerHolder.getMainControllerInstance().getAudioController().setZone4Volume(actualVolume.toInt().toByte())
                            4 -> {
                                ControllerHolder.getMainControllerInstance().getAudioController().setZone1Volume(actualVolume.toInt().toByte())
                                ControllerHolder.getMainControllerInstance().getAudioController().setZone2Volume(actualVolume.toInt().toByte())
                                ControllerHolder.getMainControllerInstance().getAudioController().setZone3Volume(actualVolume.toInt().toByte())
                                ControllerHolder.getMainControllerInstance().getAudioController().setZone4Volume(actualVolume.toInt().toByte())
                            }
                            else -> {
                                ControllerHolder.getMainControllerInstance().getAudioController().setZone1Volume(actualVolume.toInt().toByte())
                                ControllerHolder.getMainControllerInstance().getAudioController().setZone2Volume(actualVolume.toInt().toByte())
                            }
                        }
                        userDragging = false
                    },
                    onPlusClick = {
                        ControllerHolder.getMainControllerInstance().getAudioController().volumeIncrease()
                    },
                    onMinusClick = {
                        ControllerHolder.getMainControllerInstance().getAudioController().volumeDecrease()
                    }

                )
            }
        }


        // Resets the popup gate on every creation, whatever an earlier instance had set.
        showVolumeLayout = true

        // Sets the initial icons from the current source. Code 32769 repeats the same three
        // updates later.
        viewBinding.buttonPlay?.setImageResource(PlaybackControls.getCenterButtonDrawableResId())
        updateSkipIcons()
        updatePresetButton()

        // Built on the main looper with this activity as Callback, so handleMessage always runs on
        // the UI thread whichever controller sends.
        messageHandler = Handler(Looper.getMainLooper(), this)
        ControllerHolder.getMainControllerInstance().addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getAudioController().addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getMediaController().addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getDvdController().addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getSourceController().addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getFileReceiveController().addMessageHandler(messageHandler)
        // When launched with FRAGMENT_TO_LOAD set to MENU_UPDATE_FRAGMENT_TAG, the activity opens
        // the update destination with AUTO_DSP_DOWNLOAD true. Other values, or no extras, leave
        // the graph's start destination.
        val bundle = intent.extras
        if (bundle != null) {
            val autoUpdatePrompted = bundle.getString("FRAGMENT_TO_LOAD")
            if ("MENU_UPDATE_FRAGMENT_TAG" == autoUpdatePrompted) {
                val fromSettings = Bundle()
                fromSettings.putBoolean("AUTO_DSP_DOWNLOAD", true)
                navController.navigate(R.id.destination_update_fragment, fromSettings)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every controller drops the handler added in onCreate.
        ControllerHolder.getMainControllerInstance()?.let {
            it.removeMessageHandler(messageHandler)
            it.getAudioController().removeMessageHandler(messageHandler)
            it.getMediaController().removeMessageHandler(messageHandler)
            it.getDvdController().removeMessageHandler(messageHandler)
            it.getSourceController().removeMessageHandler(messageHandler)
            it.getSettingsController().removeMessageHandler(messageHandler)
            it.getFileReceiveController().removeMessageHandler(messageHandler)
        }

        // Undoes the collectUpdates call made in onCreate.
        UpdateStateStore.clean()
    }

    override fun onStart() {
        super.onStart()
        // Every return to the foreground restarts the 60 second close countdown and issues a DSP
        // request. dispatchMessage calls the DSP result handlers for codes 1793 and 1794.
        restartCloseTimer()
        requestDsp(this)
    }

    override fun onStop() {
        super.onStop()
        // Removes any wait dialog before the activity leaves the screen.
        dismissWaitDialog(this)
    }

    /**
     * Track-based sources get previous/next icons and AM/FM get minus/plus icons. Any other source
     * leaves the icons as they were.
     */
    private fun updateSkipIcons() {
        val currentSource = ControllerHolder.getMainControllerInstance().sourceController.getCurrentSourceType()
        when (currentSource) {
            SourceType.Bluetooth, SourceType.USB, SourceType.Ipod, SourceType.MTP, SourceType.AIRPLAY, SourceType.Sirius, SourceType.Android, SourceType.PANDORA, SourceType.UPNP, SourceType.DAB -> {
                viewBinding.buttonBackward?.setImageResource(R.drawable.ic_previous_selector)
                viewBinding.buttonForward?.setImageResource(R.drawable.ic_next_selector)
            }

            SourceType.FM, SourceType.AM -> {
                viewBinding.buttonBackward?.setImageResource(R.drawable.ic_minus_selector)
                viewBinding.buttonForward?.setImageResource(R.drawable.ic_plus_selector)
            }

            else -> {}
        }
    }

    /**
     * Returns at once if the layout has no such button. AM/FM show a presets icon, the listed
     * media sources show a playlist icon, and every other source hides the button.
     */
    private fun updatePresetButton() {
        val presetButton = viewBinding.sourceAwareButton ?: return
        val currentSource = ControllerHolder.getMainControllerInstance().sourceController.getCurrentSourceType()
        when (currentSource) {
            SourceType.AM, SourceType.FM -> {
                presetButton.setVisibility(View.VISIBLE)
                presetButton.setImageResource(R.drawable.ic_radio_presets_selector)
            }

            SourceType.Sirius, SourceType.VHF, SourceType.Bluetooth, SourceType.DVD, SourceType.Ipod, SourceType.USB, SourceType.DAB, SourceType.MTP, SourceType.AIRPLAY, SourceType.UPNP -> {
                presetButton.setVisibility(View.VISIBLE)
                presetButton.setImageResource(R.drawable.ic_playlist_selector)
            }

            else -> {
                presetButton.setVisibility(View.GONE)
            }
        }
    }

    /**
     * In zone 4 the limit is the highest limit among zone 1, always included, and whichever of
     * zones 2–4 are enabled. With limits 20, 18 and 22 for zones 1–3 and zone 4 disabled, the
     * result is 22. The list is never empty, so the 24 fallback is not reached here. Any other
     * zone uses its own getZoneVolumeLimit value.
     */
    private fun refreshVolume() {
        var volumeLimit: Float
        val volumeCurrentZone = ControllerHolder.getMainControllerInstance().getAudioController().getVolumeCurrentZone()
        if (4 == volumeCurrentZone.toInt()) {
            val audioController = ControllerHolder.getMainControllerInstance().getAudioController()
            var settingsController = ControllerHolder.getMainControllerInstance().getSettingsController()
            var volumeLimitList = mutableListOf<Float>(
                audioController.getZoneVolumeLimit(0).toFloat()
            )
            if (settingsController.getZone2Enabled()) {
                volumeLimitList.add(
                    audioController.getZoneVolumeLimit(1).toFloat()
                )
            }
            if (settingsController.getZone3Enabled()) {
                volumeLimitList.add(
                    audioController.getZoneVolumeLimit(2).toFloat()
                )
            }
            if (settingsController.getZone4Enabled()) {
                volumeLimitList.add(
                    audioController.getZoneVolumeLimit(3).toFloat()
                )
            }
            volumeLimit =  volumeLimitList.maxOrNull() ?: 24f
        } else {
            volumeLimit = ControllerHolder.getMainControllerInstance().getAudioController()
                .getZoneVolumeLimit(volumeCurrentZone.toInt()).toFloat()
        }
        volumeLimitState.value = volumeLimit

        // Reads the current zone again and picks the matching level. Zone 4 uses getZoneAllVolume,
        // and unknown zones give 0.
        val volumeCurrentZone1 = ControllerHolder.getMainControllerInstance().getAudioController().getVolumeCurrentZone()
        val actualVolumeState =  when (volumeCurrentZone1.toInt()) {
            0 -> ControllerHolder.getMainControllerInstance().getAudioController().getZone1Volume().toFloat()
            1 -> ControllerHolder.getMainControllerInstance().getAudioController().getZone2Volume().toFloat()
            2 -> ControllerHolder.getMainControllerInstance().getAudioController().getZone3Volume().toFloat()
            3 -> ControllerHolder.getMainControllerInstance().getAudioController().getZone4Volume().toFloat()
            4 -> ControllerHolder.getMainControllerInstance().getAudioController().getZoneAllVolume().toFloat()
            else -> 0f
        }
        // The level is capped at the limit just stored. For example, a limit of 18 and a level of
        // 21 put the slider at 18.
        zoneVolumeState.value = (actualVolumeState).coerceAtMost(volumeLimitState.value)
    }

    /**
     * Counts down to an absolute deadline by polling every 100 ms. Once the deadline passes, or
     * the thread is interrupted, it posts ActivityDelayedTask code 0 to the UI thread.
     */
    private inner class VolumeTimeoutThread(
        private var timeLimit: Long
    ) :
        Thread() {
        init {
            // The constructor argument is a duration. init turns it into a deadline measured from
            // creation.
            extendTimeLimit(timeLimit)
        }

        /**
         * Replaces the deadline with now plus the given milliseconds, without adding to it.
         * Created at t with 1000, then extended at t+600 with 1000, the deadline becomes t+1600.
         */
        fun extendTimeLimit(timeLimit: Long) {
            this.timeLimit = System.currentTimeMillis() + timeLimit
        }

        override fun run() {
            super.run()
            while (System.currentTimeMillis() < timeLimit) {
                try {
                    sleep(100)
                } catch (e1: InterruptedException) {
                    // Restores the interrupt flag cleared by sleep and leaves the loop, so the
                    // delayed task is still posted.
                    interrupt()
                    Timber.d(e1)
                    break
                }
            }
            runOnUiThread(ActivityDelayedTask(this@TabletSettingsActivity, 0))
        }
    }

    /**
     * Returns false without handling when no main controller exists. Otherwise code 2 finishes the
     * activity and every other code goes to dispatchMessage, with appLock held around both.
     * Returning false lets the Handler's own handleMessage run afterwards, which is a no-op for a
     * plain Handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        var mainController: MainController? = ControllerHolder.getMainControllerInstance()
        if (null == mainController) {
            return false
        }
        mainController.appLock()

        if (msg.what == 2) {
            finish()
        } else {
            dispatchMessage(msg)
        }
        mainController.app_unlock()
        return false
    }

    private fun dispatchMessage(message: Message) {
        when (message.what) {
            // These codes only refresh the play button image.
            66, 517, 518 -> {
                viewBinding.buttonPlay?.setImageResource(PlaybackControls.getCenterButtonDrawableResId())
            }

            // Refreshes the skip icons, play icon and preset button together.
            32769 -> {
                updateSkipIcons()
                viewBinding.buttonPlay?.setImageResource(PlaybackControls.getCenterButtonDrawableResId())
                updatePresetButton()
            }

            16403 -> {
                // obj must be a Boolean. If the mute layout is absent, the branch returns before
                // changing muteRequested.
                val muted = message.obj as Boolean
                val muteLayout = viewBinding.muteLayout ?: return
                if (muted) {
                    muteRequested = true
                    muteLayout.visibility = View.VISIBLE
                } else {
                    muteLayout.visibility = View.GONE
                }
            }

            // These codes refresh the zone label and then the slider's level and limit.
            8203, 16385, 16411, 16412, 16413, 16414, 16419 -> {
                viewBinding.currentZone?.setText(ControllerHolder.getMainControllerInstance().getAudioController().getCurrentZoneName())
                refreshVolume()
            }

            16386 -> {
                // The slider reloads from the controller, not from obj, and only when no drag is
                // in progress.
                if (!userDragging) refreshVolume()

                // obj must be a Byte. It is shown as a decimal number in the popup, whose
                // visibility showVolumeLayout decides.
                val newVolume = message.obj as Byte
                if (!showVolumeLayout) return
                viewBinding.volumeValueLayout?.visibility = View.VISIBLE
                if (null != viewBinding.volumeValue) {
                    val volumeValue = String.format(Locale.getDefault(),"%d", newVolume)
                    viewBinding.volumeValue?.setText(volumeValue)
                }
                // Copies the property into a local so the null check smart-casts. A live thread
                // has its deadline pushed one second ahead of now; otherwise a fresh one-second
                // thread starts.
                val timeoutThread = volumeTimeoutThread
                if (null != timeoutThread && timeoutThread.isAlive()) {
                    timeoutThread.extendTimeLimit(1000)
                } else {
                    volumeTimeoutThread = VolumeTimeoutThread(1000)
                    volumeTimeoutThread?.start()
                }
            }

            1793 -> {
                onDspSettingsReceived(this)
            }

            1794 -> {
                onDspSettingsReceiveError(this)
            }

            else -> {}
        }
    }

    override fun connectRequestedFromMenu(headUnit: Any) {
        // Forwards to the top-level helper of the same name, passing this activity as context.
        connectRequestedFromMenu(this, headUnit)
    }

    /**
     * Resolves the string resource and hands it to the String overload, which writes to
     * topBarTitle rather than the action bar.
     */
    override fun setTitle(stringId: Int) {
        setTitle(getString(stringId))
    }

    override fun setTitle(title: String) {
        viewBinding.topBarTitle?.setText(title)
    }

    override fun onTitleChanged(title: String) {
        setTitle(title)
    }

    /**
     * Returns true when no timer exists yet. Otherwise it reports the flag that disableCloseTimer
     * and restartCloseTimer maintain.
     */
    override fun isTimerCanceled(): Boolean =
        if (null != closeTimer) {
            closeTimer!!.timerCanceled
        } else {
            true
        }

    /**
     * Cancels and purges the timer but keeps the reference, so isTimerCanceled reads the flag set
     * here.
     */
    override fun disableCloseTimer() {
        if (null != closeTimer) {
            closeTimer!!.cancel()
            closeTimer!!.purge()
            closeTimer!!.timerCanceled = true
        }
    }

    /**
     * Cancels any earlier timer before replacing it, so only the newest countdown can fire. After
     * 60000 ms its task posts ActivityDelayedTask code 1 to the UI thread.
     */
    override fun restartCloseTimer() {
        Timber.d(" restartCloseTimer")

        if (null != closeTimer) {
            closeTimer!!.cancel()
        }
        closeTimer = CloseTimer()
        closeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(
                    ActivityDelayedTask(
                        this@TabletSettingsActivity,
                        1
                    )
                )
            }
        }, 60000L)
        closeTimer!!.timerCanceled = false
    }

    /**
     * Sets the gate for the volume popup in code 16386. It does not hide a popup that is already
     * showing.
     */
    fun setShowVolumeLayout(show: Boolean) {
        showVolumeLayout = show
    }

    /**
     * Static entry points for the listener classes, which hold only an activity reference.
     */
    companion object {
        @JvmStatic
        fun startLongForward(activity: TabletSettingsActivity) {
            // Uses messageHandler, which is lateinit, so calling before onCreate has run throws.
            PlaybackControls.performLongForward(activity.messageHandler)
        }

        @JvmStatic
        fun startLongBackward(activity: TabletSettingsActivity) {
            PlaybackControls.performLongBackward(activity.messageHandler)
        }

        /**
         * Works as a two-step toggle. If the flag is false, the first call only sets it. When the
         * flag is already set, the call clears it and sends mute-enable true, but only if mute is
         * not already enabled.
         */
        @JvmStatic
        fun onMuteRelease(activity: TabletSettingsActivity) {
            if (activity.muteRequested) {
                activity.muteRequested = false
                if (!ControllerHolder.getMainControllerInstance().audioController.getMuteEnabled()) {
                    ControllerHolder.getMainControllerInstance().audioController.sendMuteEnabled(
                        true
                    )
                }
            } else {
                activity.muteRequested = true
            }
        }
    }
}
