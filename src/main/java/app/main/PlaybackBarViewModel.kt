/*
 * Drives the playback bar shown over the head-unit controls by keeping one TitleBarUiState in a
 * StateFlow and rebuilding parts of it when controller messages arrive. The initial state is read
 * directly from the controllers; after initHandlers registers the main-looper handler,
 * handleMessage maps each message code to a partial refresh through updateState, which publishes a
 * modified copy. Title, subtitle, times and the source-aware button are each derived from the
 * current source type, with tuner sources shown by frequency and media sources by track metadata.
 * onCleared removes the same handler from the same controllers that initHandlers registered it
 * with.
 */
package app.main

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.controller.ControllerHolder
import app.headunit.SourceAwareButtonState
import app.headunit.TitleBarUiState
import app.protocol.MediaControl
import app.protocol.SourceType
import fusion.link.remote.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/**
 * ViewModel for the playback bar.
 *
 * Manages source-aware button state, media metadata, mute state,
 * and playback progress.
 *
 * Implements Handler.Callback for controller messages.
 */
class PlaybackBarViewModel : ViewModel(), Handler.Callback {

    /**
     * Messages are delivered on the main thread, so every read of the controllers and every write
     * to _uiState in handleMessage happen there.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    // Initialize with current state
    private val _uiState = MutableStateFlow(
        TitleBarUiState().apply {
            muteState = ControllerHolder.getMainControllerInstance()?.audioController?.muteEnabled ?: false
            title = getTitle()
            subtitle = getSubTitle()
            shouldShowProgress = getProgressVisibility()
            progressBarValue = getProgressBarValue(
                ControllerHolder.getMainControllerInstance().mediaController.trackPosition,
                ControllerHolder.getMainControllerInstance().mediaController.trackLength
            )
            progressValue = getProgressString(ControllerHolder.getMainControllerInstance().mediaController.trackPosition)
            trackLength = getTotalLengthString(ControllerHolder.getMainControllerInstance().mediaController.trackLength)
            sourceAwareButtonState = SourceAwareButtonState(
                getSourceAwareButtonDrawableResId(),
                { if (sourceAwareButtonShouldMute()) performMute() else doPlayPause() },
                8
            )
        }
    )
    val uiStateFlow: StateFlow<TitleBarUiState> = _uiState.asStateFlow()

    /**
     * Returns true for every code it handles and false otherwise, so the Handler's own
     * handleMessage runs only for unhandled codes.
     */
    override fun handleMessage(msg: Message): Boolean {
        return when (msg.what) {
            32769 -> {
                // Source-level refresh: title, subtitle, progress visibility and button are all
                // recomputed, because each depends on the current source type.
                _uiState.updateState {
                    title = getTitle()
                    subtitle = getSubTitle()
                    shouldShowProgress = getProgressVisibility()
                    sourceAwareButtonState = SourceAwareButtonState(
                        getSourceAwareButtonDrawableResId(),
                        { if (sourceAwareButtonShouldMute()) performMute() else doPlayPause() },
                        8
                    )
                }
                // Also update source-aware button for source change
                updateSourceAwareButton()
                true
            }
            20 -> {
                _uiState.updateState {
                    title = getTitle()
                    subtitle = getSubTitle()
                }
                true
            }
            3 -> {
                // Only sets the flag; nothing in this class clears it again.
                _uiState.updateState {
                    connectionClosed = true
                }
                true
            }

            // Mute state changed
            16403 -> {
                // A non-Boolean or missing obj is read as unmuted.
                val muted = msg.obj as? Boolean ?: false
                _uiState.updateState {
                    muteState = muted
                }
                true
            }

            // Track position changed
            70 -> {
                // Assumes obj is a Long; the bar percentage uses the controller's stored track
                // length, not a value carried by the message.
                val position = msg.obj as Long
                _uiState.updateState {
                    progressValue = getProgressString(position)
                    progressBarValue = getProgressBarValue(position, ControllerHolder.getMainControllerInstance().mediaController.trackLength)
                }
                true
            }
            // Track length changed
            69 -> {
                _uiState.updateState {
                    // Reads the length from the controller rather than from the message, so it
                    // shows whatever length the controller holds when the message is handled.
                    trackLength = getTotalLengthString(ControllerHolder.getMainControllerInstance().mediaController.trackLength)
                }
                true
            }
            73 -> {
                _uiState.updateState {
                    subtitle = getSubTitle()
                }
                true
            }
            71 -> {
                _uiState.updateState {
                    title = getTitle()
                }
                true
            }
            66, 517, 518 -> {
                // Refresh the button icon, keeping the current click handler
                _uiState.updateState {
                    // The existing listener is reused because it already chooses mute or
                    // play/pause when clicked; only the icon needs refreshing here.
                    val buttonListener = sourceAwareButtonState.buttonListener
                    sourceAwareButtonState = SourceAwareButtonState(getSourceAwareButtonDrawableResId(), buttonListener, 8)
                }
                true
            }

            else -> false
        }
    }

    /**
     * Register message handlers and refresh the source-aware button.
     */
    fun initHandlers() {
        // The same handler instance is registered with each controller so that onCleared can
        // remove exactly these registrations.
        ControllerHolder.getMainControllerInstance()?.mediaController?.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.sourceController?.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.audioController?.addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.dvdController?.addMessageHandler(handler)
        // Refreshes the button immediately so it reflects the source that was current at
        // registration time.
        updateSourceAwareButton()
    }

    override fun onCleared() {
        super.onCleared()
        // Unregister message handlers
        ControllerHolder.getMainControllerInstance()?.mediaController?.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.sourceController?.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.audioController?.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.dvdController?.removeMessageHandler(handler)
    }

    /**
     * Perform play/pause toggle based on the current media flags.
     */
    private fun doPlayPause() {
        val conn = ControllerHolder.getMainControllerInstance().connection
        val flags = ControllerHolder.getMainControllerInstance().mediaController.flags
        val currentID = ControllerHolder.getMainControllerInstance().sourceController.currentSourceID
        val sourceType = ControllerHolder.getMainControllerInstance().sourceController.currentSource.sourceType

        // Bit 1 is treated as playing. With flags 1 the first branch sends Pause; with flags 2, 4
        // or 8 the else branch sends Play; with flags 0 neither sends anything unless the DAB case
        // below applies.
        when {
            (flags and 0xc) == 0 && (flags and 2) == 0 -> {
                if ((flags and 1) != 0) {
                    // Playing — pause
                    conn.sendMediaCommand(currentID, MediaControl.Pause)
                }
            }
            else -> {
                // Paused (or bits 0x4/0x8 set) — play
                conn.sendMediaCommand(currentID, MediaControl.Play)
            }
        }

        // Special case: DAB sends Play when no flags are set
        if (sourceType == SourceType.DAB && flags == 0) {
            conn.sendMediaCommand(currentID, MediaControl.Play)
        }
    }

    private fun getProgressBarValue(trackPosition: Long, trackLength: Long): Int {
        // Multiplying before dividing keeps integer precision: position 30000 with length 120000
        // gives 25. A zero or negative length yields 0 instead of dividing by zero.
        return if (trackLength > 0) {
            (trackPosition * 100 / trackLength).toInt()
        } else {
            0
        }
    }

    /**
     * Format progress time string.
     */
    private fun getProgressString(time: Long): String {
        val sourceCtrl = ControllerHolder.getMainControllerInstance().sourceController
        // Splits milliseconds into minutes and seconds: 125000 gives 2 and 5, shown as "02:05 / ".
        // Minutes are not wrapped into hours, so 3725000 gives "62:05".
        val sec = (time / 1000) % 60
        val minTot = (time / 1000) / 60

        // A connected Bluetooth source that is not streaming shows zero progress; the same test
        // blanks the total length, title and subtitle.
        val progressString = if (sourceCtrl.currentSourceType == SourceType.Bluetooth
            && sourceCtrl.currentSource?.isStreaming == false && sourceCtrl.currentSource?.isConnected == true
        ) {
            String.format(Locale.getDefault(), "%02d:%02d", 0, 0)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minTot, sec)
        }
        // The trailing separator lets the progress text sit directly before the total length
        // string in the bar.
        return "$progressString / "
    }

    /**
     * Determine if progress bar should be visible.
     */
    private fun getProgressVisibility(): Boolean {
        val sourceType = ControllerHolder.getMainControllerInstance().sourceController.currentSourceType
        // DVD and DAB get a progress bar here; tuner sources, Aux and ARC do not.
        return sourceType == SourceType.Ipod
                || sourceType == SourceType.USB
                || sourceType == SourceType.MTP
                || sourceType == SourceType.AIRPLAY
                || sourceType == SourceType.UPNP
                || sourceType == SourceType.Android
                || sourceType == SourceType.Bluetooth
                || sourceType == SourceType.PANDORA
                || sourceType == SourceType.DVD
                || sourceType == SourceType.DAB
    }

    /**
     * Get the icon resource for the source-aware button:
     * mute for tuner sources, play/pause for media sources.
     */
    private fun getSourceAwareButtonDrawableResId(): Int {
        // Returning 0 means no icon, which is also the result for any source type not listed
        // below.
        val source = ControllerHolder.getMainControllerInstance().sourceController.currentSource
            ?: return 0 // no source

        return when (source.sourceType) {
            SourceType.AM,
            SourceType.FM,
            SourceType.Aux,
            SourceType.ARC,
            SourceType.Sirius,
            SourceType.VHF -> R.drawable.ic_mute_selector

            SourceType.Ipod,
            SourceType.USB,
            SourceType.MTP,
            SourceType.AIRPLAY,
            SourceType.Android,
            SourceType.PANDORA,
            SourceType.UPNP,
            SourceType.Bluetooth,
            SourceType.DAB -> {
                // Bit 1 is checked before bit 2, so flags 3 show the pause icon; flags with
                // neither bit show no icon.
                val flags = ControllerHolder.getMainControllerInstance().mediaController.flags
                when {
                    (flags and 1) != 0 -> R.drawable.ic_pause_selector
                    (flags and 2) != 0 -> R.drawable.ic_play_selector
                    else -> 0
                }
            }

            // DVD always shows the play icon whatever the flags, while its click still goes
            // through doPlayPause.
            SourceType.DVD -> R.drawable.ic_play_selector

            else -> 0 // no button for this source
        }
    }

    /**
     * Check if the source-aware button should mute on click.
     */
    private fun sourceAwareButtonShouldMute(): Boolean {
        // Must list the same source types that get the mute icon, or the button's icon and its
        // action would disagree.
        return when (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType) {
            SourceType.AM,
            SourceType.FM,
            SourceType.Aux,
            SourceType.ARC,
            SourceType.Sirius,
            SourceType.VHF -> true
            else -> false
        }
    }

    /**
     * Rebuild the source-aware button with a fresh icon and click handler.
     * Mute for tuner sources, play/pause for media sources.
     */
    private fun updateSourceAwareButton() {
        // Builds a new listener as well as a new icon, unlike the icon-only refresh in
        // handleMessage.
        val buttonState = SourceAwareButtonState(
            getSourceAwareButtonDrawableResId(),
            { if (sourceAwareButtonShouldMute()) performMute() else doPlayPause() },
            8
        )
        _uiState.updateState { sourceAwareButtonState = buttonState }
    }

    /**
     * Apply the block to a copy of the current state and publish the copy.
     */
    private fun MutableStateFlow<TitleBarUiState>.updateState(block: TitleBarUiState.() -> Unit) {
        // The current value is copied and modified before being published, so the object
        // collectors already hold is never changed in place. StateFlow skips emissions equal to
        // the current value, so a refresh that changes nothing reaches no collector.
        val newState = value.copy()
        newState.block()
        value = newState
    }

    /**
     * Toggle mute.
     */
    fun onMuteButtonClicked() {
        // Toggles rather than sets, so the result depends on the controller's mute state when the
        // click is handled.
        ControllerHolder.getMainControllerInstance().audioController.toggleMute()
    }

    /**
     * When muting and currently unmuted, send a "mute on" command.
     * Returns false for a muting touch, true otherwise.
     */
    fun doMuteLayoutTouch(isMuting: Boolean): Boolean {
        // A touch is consumed unless it is a muting touch.
        var shouldConsume = true
        if (isMuting) {
            val isCurrentlyMuted = ControllerHolder.getMainControllerInstance().audioController.muteEnabled
            // Only sends mute on when currently unmuted, so repeated muting touches never unmute;
            // returning false lets the touch continue to other handlers.
            if (!isCurrentlyMuted) {
                ControllerHolder.getMainControllerInstance().audioController.sendMuteEnabled(true)
            }
            shouldConsume = false
        }
        return shouldConsume
    }

    /**
     * Perform mute.
     */
    private fun performMute() {
        // Same toggle as onMuteButtonClicked; it is used as the source-aware button's action for
        // tuner sources.
        ControllerHolder.getMainControllerInstance().audioController.toggleMute()
    }

    /**
     * Get subtitle string based on source type.
     */
    private fun getSubTitle(): String {
        val sourceController = ControllerHolder.getMainControllerInstance()?.sourceController
        return when (sourceController?.currentSourceType) {
            SourceType.AM,
            SourceType.FM,
            SourceType.Aux,
            SourceType.ARC,
            SourceType.Sirius,
            SourceType.VHF -> {
                // Tuner sources get a subtitle only on FM with RDS text: then the title shows the
                // RDS text and the frequency moves here, so 101100000 gives "101.10 MHz". All
                // other tuner cases, or no tuner, give an empty string.
                var subtitle = ""
                val tuner = ControllerHolder.getMainControllerInstance().tuner
                tuner?.let {
                    if (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType == SourceType.FM
                        && !TextUtils.isEmpty(it.rds)
                    ) {
                        subtitle = String.format(Locale.getDefault(), "%.2f MHz", it.frequency / 1000000.0f)
                    }
                }
                subtitle
            }

            SourceType.Ipod,
            SourceType.USB,
            SourceType.MTP,
            SourceType.AIRPLAY,
            SourceType.Android,
            SourceType.PANDORA,
            SourceType.UPNP,
            SourceType.Bluetooth,
            SourceType.DAB,
            SourceType.DVD -> {
                // A connected Bluetooth source that is not streaming shows no artist, matching the
                // blank title and zeroed times.
                if (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType == SourceType.Bluetooth
                    && ControllerHolder.getMainControllerInstance().sourceController.currentSource?.isStreaming == false
                    && ControllerHolder.getMainControllerInstance().sourceController.currentSource?.isConnected == true
                ) {
                    ""
                } else {
                    ControllerHolder.getMainControllerInstance().mediaController.artistName
                }
            }

            else -> ""
        }
    }

    /**
     * Get title string based on source type.
     */
    private fun getTitle(): String {
        val sourceController = ControllerHolder.getMainControllerInstance()?.sourceController
        return when (sourceController?.currentSourceType) {
            SourceType.AM,
            SourceType.FM,
            SourceType.Aux,
            SourceType.ARC,
            SourceType.Sirius,
            SourceType.VHF -> {
                // Stays empty when there is no tuner, and also for Aux, ARC, Sirius and VHF, which
                // keep the initial empty value.
                var title = ""
                val tuner = ControllerHolder.getMainControllerInstance().tuner
                tuner?.let {
                    title = when (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType) {
                        // Integer division drops any remainder below 1000: a frequency of 1000000
                        // shows "1000 kHz".
                        SourceType.AM -> String.format(Locale.getDefault(), "%d kHz", it.frequency / 1000)
                        SourceType.FM -> {
                            if (TextUtils.isEmpty(it.rds)) {
                                // Without RDS text the FM title shows the frequency, so 101100000
                                // gives "101.10 MHz"; with RDS text the frequency goes to the
                                // subtitle instead.
                                String.format(Locale.getDefault(), "%.2f MHz", it.frequency / 1000000.0f)
                            } else {
                                // Formatting with a plain "%s" copies the RDS text unchanged.
                                String.format("%s", it.rds)
                            }
                        }
                        else -> title
                    }
                }
                title
            }

            SourceType.Ipod,
            SourceType.USB,
            SourceType.MTP,
            SourceType.AIRPLAY,
            SourceType.Android,
            SourceType.PANDORA,
            SourceType.UPNP,
            SourceType.Bluetooth,
            SourceType.DAB,
            SourceType.DVD -> {
                if (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType == SourceType.Bluetooth
                    && ControllerHolder.getMainControllerInstance().sourceController.currentSource?.isStreaming == false
                    && ControllerHolder.getMainControllerInstance().sourceController.currentSource?.isConnected == true
                ) {
                    ""
                } else {
                    ControllerHolder.getMainControllerInstance().mediaController.trackName
                }
            }

            else -> ""
        }
    }

    /**
     * Get total length string based on source type.
     */
    private fun getTotalLengthString(time: Long): String {
        // Same minute and second split as getProgressString, without the trailing separator:
        // 245000 gives "04:05".
        val sourceCtrl = ControllerHolder.getMainControllerInstance().sourceController
        val sec = (time / 1000) % 60
        val minTot = (time / 1000) / 60

        return if (sourceCtrl.currentSourceType == SourceType.Bluetooth
            && sourceCtrl.currentSource?.isStreaming == false && sourceCtrl.currentSource?.isConnected == true
        ) {
            String.format(Locale.getDefault(), "%02d:%02d", 0, 0)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minTot, sec)
        }
    }
}
