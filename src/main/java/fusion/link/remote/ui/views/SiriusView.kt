/*
 * Shows satellite radio state on a RelativeLayout built from SiriusViewBinding: artist, title,
 * channel, category, tuning mode, replay position, TuneMix channel and cover art. Data comes from
 * the controllers reached through ControllerHolder. onEnter registers one main-looper Handler with
 * the Sirius, main and media controllers and pulls the current values. After that, handleMessage
 * refreshes single widgets per message id, reading either the controller again or the message's
 * obj. Taps and long presses on the mode label, icon and container all end in
 * PlaybackControls.SiriusHandler. Power state and alerts take over the text: updateComState and
 * updateAlert clear or replace fields, and a cleared alert reloads everything through onEnter.
 */
package fusion.link.remote.ui.views

import app.ui.binding.SiriusViewBinding
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import fusion.link.remote.R
import java.util.Locale
import app.protocol.AlertType
import app.protocol.PowerState
import app.protocol.SiriusPlaybackState
import app.protocol.SiriusReplayIndicators
import app.protocol.SiriusTuneMixPacket
import app.protocol.TuningMode
import app.controller.ControllerHolder
import app.dialog.PlaybackControls

/**
 * Acts as its own Handler.Callback, so every message sent to the view's handler lands in
 * handleMessage on the main thread.
 */
class SiriusView : RelativeLayout, Handler.Callback {
    // Taps on the mode label and icon are forwarded to the controls container
    private val clickListener = View.OnClickListener { controlsLayout?.performClick() }
    /**
     * Returning true consumes the long press, so no click follows it on the label or icon.
     */
    private val longClickListener = View.OnLongClickListener {
        controlsLayout?.performLongClick()
        true
    }
    /**
     * Set only from TuneMix packets; replay updates read it so they neither show nor hide the
     * bottom controls while TuneMix owns that area.
     */
    private var tuneMixEnabled = false
    private var binding: SiriusViewBinding? = null
    private var artistText: AppCompatTextView? = null
    private var titleText: AppCompatTextView? = null
    private var statusText: AppCompatTextView? = null
    private var contentText: AppCompatTextView? = null
    private var categoryText: AppCompatTextView? = null
    private var channelNameText: AppCompatTextView? = null
    private var channelNumberText: AppCompatTextView? = null
    private var modeLabel: AppCompatTextView? = null
    private var modeIcon: ImageView? = null
    private var controlsLayout: LinearLayout? = null
    private var tuneMixText: AppCompatTextView? = null
    private var secondaryLabel: AppCompatTextView? = null
    private var replayIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var coverArtView: ImageView? = null
    /**
     * Built in initViews with this view as callback; onEnter is the only place it is registered
     * with the controllers, and onDetachedFromWindow removes it from the same three.
     */
    private var handler: Handler? = null

    /**
     * Both constructors build the whole view at once; the two-argument one is the path used when
     * inflating from XML.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Inflates the layout attached to this view, caches each widget, then wires input and seeds
     * cover art and TuneMix from the controllers' current state. The handler is created here,
     * before onEnter can register it.
     */
    private fun initViews(pContext: Context) {
        val inflater = pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = SiriusViewBinding.inflate(inflater, this, true)
        artistText = binding!!.artist
        titleText = binding!!.title
        statusText = binding!!.instruction
        contentText = binding!!.content
        categoryText = binding!!.category
        channelNameText = binding!!.channelName
        channelNumberText = binding!!.channel
        modeLabel = binding!!.tuningMode
        modeIcon = binding!!.tuneModeImage
        controlsLayout = binding!!.tuneModeContainer
        coverArtView = binding!!.albumArtSmall
        progressBar = binding!!.playbackPosition
        tuneMixText = binding!!.timeBefore
        replayIcon = binding!!.iconReplayIndicator
        secondaryLabel = binding!!.timeToLive
        // Progress bar, TuneMix text and secondary label start INVISIBLE, keeping their layout
        // space, until replay or TuneMix shows them.
        setControlsVisible(false)

        // Cover art already held by the media controller is shown at once; later art arrives by
        // message with a Bitmap in obj.
        val bmp = ControllerHolder.getMainControllerInstance().mediaController.coverArt ?: null
        if (bmp != null && coverArtView != null) {
            coverArtView!!.setImageBitmap(bmp)
        }

        //label and Icon touch...
        modeLabel?.setOnClickListener(clickListener)
        modeLabel?.setOnLongClickListener(longClickListener)
        modeIcon?.setOnClickListener(clickListener)
        modeIcon?.setOnLongClickListener(longClickListener)

        // Controls buttons
        controlsLayout?.setOnClickListener(object : View.OnClickListener {
            // A tap on the container, or one forwarded from the label or icon, steps the tuning
            // mode, or plays and pauses in replay. Without a connection nothing is sent.
            override fun onClick(v: View) {
                ControllerHolder.getMainControllerInstance().connection?.let {
                    PlaybackControls.SiriusHandler.handlePlayPauseClick(ControllerHolder.getMainControllerInstance().sourceController.currentSourceID, it)
                }
            }
        })
        controlsLayout?.setOnLongClickListener(object : View.OnLongClickListener {
            // A long press pauses live play, or goes back to live from replay.
            override fun onLongClick(v: View): Boolean {
                ControllerHolder.getMainControllerInstance().connection?.let {
                    PlaybackControls.SiriusHandler.handleLongPlayPauseLongClick(ControllerHolder.getMainControllerInstance().sourceController.currentSourceID, it)
                }
                return true
            }
        })

        // The main looper is used so message handling can touch the widgets whatever thread the
        // controllers post from.
        handler = Handler(Looper.getMainLooper(), this)

        // TuneMix handling
        updateTuneMix(ControllerHolder.getMainControllerInstance().siriusController.siriusTuneMixState)
    }

    /**
     * A null packet leaves everything unchanged. An enabled packet hides the progress bar and
     * secondary label and reuses tuneMixText for the channel, e.g. channel 3 gives "TuneMix 3". A
     * disabled packet only clears the flag and leaves the views as they are.
     */
    private fun updateTuneMix(tuneMixPacket: SiriusTuneMixPacket?) {
        if (tuneMixPacket != null) {
            tuneMixEnabled = tuneMixPacket.isTuneMixEnabled

            if (tuneMixEnabled) {
                progressBar?.visibility = INVISIBLE
                secondaryLabel?.visibility = INVISIBLE
                tuneMixText?.text = String.format(Locale.getDefault(), "TuneMix %d", tuneMixPacket.tuneMixChannel)
                tuneMixText?.visibility = VISIBLE
            }
        }
    }

    /**
     * Toggles the three bottom widgets together; INVISIBLE rather than GONE keeps the layout from
     * shifting.
     */
    private fun setControlsVisible(pIsVisible: Boolean) {
        val visibility = if (pIsVisible) VISIBLE else INVISIBLE

        progressBar?.visibility = visibility
        tuneMixText?.visibility = visibility
        secondaryLabel?.visibility = visibility
    }

    /**
     * Reads the current alert and advisory channel from the Sirius controller and rewrites title
     * and content text. Every alert branch except None and the channel ones first calls onExit, so
     * the other fields are blank behind the message.
     */
    private fun updateAlert() {
        val alert = ControllerHolder.getMainControllerInstance().siriusController.alert
        val channel = ControllerHolder.getMainControllerInstance().siriusController.advisoryChanel

        when (alert) {
            // With no alert left the whole view is reloaded as on entry, instead of showing an alert
            // message.
            AlertType.None -> onEnter()
            AlertType.Antenna -> {
                onExit()
                titleText?.setText(R.string.TXT_CHECK_ANTENNA)
            }
            AlertType.NoSignal -> {
                onExit()
                titleText?.setText(R.string.TXT_NO_SIGNAL_STR)
            }
            AlertType.SubscriptionUpdate -> {
                onExit()
                titleText?.setText(R.string.TXT_SUBSCRIPTION_UPDATED)
                contentText?.setText(R.string.TXT_PRESS_PLAY_TO_SCAN_STR)
            }
            AlertType.ChannelLocked -> {
                // A channel of -1 falls back to the bare label; otherwise the number is appended
                // after a space, e.g. 42 gives the channel string, a space, then 42.
                if (channel != -1) {
                    val sBuilder = context.getString(R.string.TXT_CHANNEL_STR) + " " + channel
                    titleText?.text = sBuilder
                } else {
                    titleText?.setText(R.string.TXT_CHANNEL_STR)
                }

                contentText?.setText(R.string.NotAvailableText)
            }
            AlertType.ChannelUnsubscribed -> {
                if (channel != -1) {
                    // The localized string takes the channel through its format placeholder
                    // instead of plain concatenation.
                    titleText?.text = String.format(context.getString(R.string.channel_unsubscribed_with_placeholder), channel)
                } else {
                    titleText?.setText(R.string.TXT_CHANNEL_UNSUBSCRIBED)
                }

                contentText?.setText(R.string.call_sirius_to_subscribe)
            }
            else -> {}
        }
    }

    /**
     * Any state other than On hides every text field and the mode label and shows only the status
     * line. The later when then picks the status message, and any other non-On state leaves the
     * status empty but visible.
     */
    private fun updateComState() {
        val state = ControllerHolder.getMainControllerInstance().siriusController.comState

        if (state != PowerState.On) {
            artistText?.visibility = GONE
            titleText?.visibility = GONE
            contentText?.visibility = GONE
            categoryText?.visibility = GONE
            channelNameText?.visibility = GONE
            channelNumberText?.visibility = GONE
            modeLabel?.visibility = GONE
            statusText?.text = ""
            statusText?.visibility = VISIBLE
        }

        when (state) {
            PowerState.Off -> { statusText?.setText(R.string.TXT_CHECK_ANTENNA) }
            PowerState.Initialising -> { statusText?.setText(R.string.InitializingText) }
            // Going On hides the status line but does not make the other fields visible again;
            // they reappear only when their own update messages arrive or, for the mode label,
            // through updateTuningMode. A pending alert is redrawn so it is not lost.
            PowerState.On -> {
                statusText?.text = ""
                statusText?.visibility = GONE
                if (ControllerHolder.getMainControllerInstance().siriusController.alert != AlertType.None) {
                    updateAlert()
                }
            }
            else -> {}
        }
    }

    /**
     * Picks the icon and label for the controller's tuning mode. Any other mode keeps the previous
     * icon and text but still makes the label visible.
     */
    private fun updateTuningMode() {
        val mode = ControllerHolder.getMainControllerInstance().siriusController.tuningMode
        val cap = ControllerHolder.getMainControllerInstance().serverSystemCapabilities
        // True when capabilities are missing or lack instant replay, which selects the plain
        // drawables; otherwise the "_active" variants are used.
        val hasReplay = cap == null || !cap.hasSxmInstantReplay()

        when (mode) {
            TuningMode.Normal -> {
                modeIcon?.setImageResource(
                    if (hasReplay)
                        R.drawable.ui_icon_tune_mode_manual
                    else
                        R.drawable.ui_icon_tune_mode_manual_active
                )
                modeLabel?.text = context.getString(R.string.TXT_MANUAL_STR)
            }
            TuningMode.Category -> {
                modeIcon?.setImageResource(
                    if (hasReplay)
                        R.drawable.ui_icon_tune_mode_category
                    else
                        R.drawable.ui_icon_tune_mode_category_active
                )
                modeLabel?.text = context.getString(R.string.TXT_CATEGORY)
            }
            TuningMode.Preset -> {
                modeIcon?.setImageResource(
                    if (hasReplay)
                        R.drawable.ui_icon_tune_mode_presets
                    else
                        R.drawable.ui_icon_tune_mode_presets_active
                )
                modeLabel?.text = context.getString(R.string.TXT_PRESETS_STR)
            }
            else -> {
            }
        }

        modeLabel?.visibility = VISIBLE
    }

    // Message ids sent by the Sirius, main and media controllers
    override fun handleMessage(msg: Message): Boolean {
        // Each id either reads fresh values from siriusController or, for 789, 787 and 74, takes
        // its data from msg.obj.
        when (msg.what) {
            // A null or non-SiriusTuneMixPacket obj throws on this cast. The null check in
            // updateTuneMix only covers direct calls.
            789 -> updateTuneMix((msg.obj as SiriusTuneMixPacket))
            787 -> {
                // Any non-LIVE play state counts as replay, so both PAUSED and other replay states
                // take the first branch.
                when (val replayInfo = msg.obj as SiriusReplayIndicators) {
                    else -> {
                        if (replayInfo.playState != SiriusPlaybackState.LIVE) {
                            progressBar?.progress = replayInfo.playBackPosition
                            // timeToLive is split by 60 and printed as two two-digit fields with a
                            // leading minus, e.g. 125 gives "-02:05".
                            val hours = replayInfo.timeToLive / 60
                            val minutes = replayInfo.timeToLive % 60
                            val timeToLiveString = "-" + String.format("%02d:%02d", hours, minutes)

                            tuneMixText?.text = timeToLiveString
                            // The countdown is written into tuneMixText, so while TuneMix is on
                            // the text changes but the widget stays as TuneMix left it.
                            secondaryLabel?.visibility = INVISIBLE

                            if (!tuneMixEnabled) {
                                setControlsVisible(true)
                            }

                            // The controller's replay flag is set on every non-live update and
                            // cleared on return to live, keeping it in step with the screen.
                            ControllerHolder.getMainControllerInstance().siriusController.setReplayMode(true)
                            modeLabel?.setText(R.string.TXT_SIRIUS_REPLAY_MODE)
                            replayIcon?.visibility = VISIBLE

                            // Paused shows a lock-pause icon with the pause indicator; every other
                            // replay state shows lock-play with the live indicator.
                            if (replayInfo.playState == SiriusPlaybackState.PAUSED) {
                                modeIcon?.setImageResource(R.drawable.ui_icon_lock_pause)
                                replayIcon?.setImageResource(R.drawable.ui_instantreplay_pausemode)
                            } else {
                                modeIcon?.setImageResource(R.drawable.ui_icon_lock_play)
                                replayIcon?.setImageResource(R.drawable.ui_instantreplay_liveindicator)
                            }
                        } else {
                            // Replay mode is stopped. While TuneMix is on, its label stays up.
                            replayIcon?.visibility = INVISIBLE
                            if (!tuneMixEnabled) {
                                setControlsVisible(false)
                            }
                            ControllerHolder.getMainControllerInstance().siriusController.setReplayMode(false)
                            // Leaving replay restores the normal tuning mode icon and label that
                            // the replay branch had overwritten.
                            updateTuningMode()
                        }
                    }
                }
            }
            // Ids 770 to 780 rerun the matching refresh; the text cases also force the widget
            // visible, undoing the hiding done by updateComState.
            770 -> updateComState()
            771, 772 -> updateAlert()
            773 -> updateTuningMode()
            774 -> {
                artistText?.text = ControllerHolder.getMainControllerInstance().siriusController.artistName
                artistText?.visibility = VISIBLE
            }
            775 -> {
                titleText?.text = ControllerHolder.getMainControllerInstance().siriusController.titleName
                titleText?.visibility = VISIBLE
            }
            777 -> {
                channelNumberText?.text = String.format(Locale.getDefault(), "%d", ControllerHolder.getMainControllerInstance().siriusController.channel)
                channelNumberText?.visibility = VISIBLE
            }
            778 -> {
                channelNameText?.visibility = VISIBLE
                channelNameText?.text = ControllerHolder.getMainControllerInstance().siriusController.channelName
            }
            779 -> {
                contentText?.visibility = VISIBLE
                contentText?.text = ControllerHolder.getMainControllerInstance().siriusController.contentName
            }
            780 -> {
                categoryText?.visibility = VISIBLE
                categoryText?.text = ControllerHolder.getMainControllerInstance().siriusController.categoryName
            }
            // The safe cast turns a missing or non-Bitmap obj into null, which clears the cover
            // image instead of throwing.
            74 -> {
                val bmp = msg.obj as? Bitmap
                if (coverArtView != null) {
                    coverArtView!!.setImageBitmap(bmp)
                }
            }
        }

        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false
    }

    // The screen's layout is made again with new views, so a detached view stops taking messages.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Mirrors the three registrations made in onEnter.
        ControllerHolder.getMainControllerInstance()?.let {
            it.siriusController.removeMessageHandler(handler)
            it.removeMessageHandler(handler)
            it.mediaController.removeMessageHandler(handler)
        }
    }

    /**
     * Must be called for updates to flow, since it registers the handler. It is also reached from
     * updateAlert when an alert clears, which registers the handler again.
     */
    fun onEnter() {
        val ctrlHolder = ControllerHolder.getMainControllerInstance()
        ctrlHolder.siriusController.addMessageHandler(handler)
        ctrlHolder.addMessageHandler(handler)
        ctrlHolder.mediaController.addMessageHandler(handler)

        updateComState()

        // Values are copied in only while powered on; otherwise the status line set by
        // updateComState stays alone. These assignments set text but not visibility.
        if (ControllerHolder.getMainControllerInstance().siriusController.comState == PowerState.On) {
            artistText?.text = ControllerHolder.getMainControllerInstance().siriusController.artistName
            titleText?.text = ControllerHolder.getMainControllerInstance().siriusController.titleName
            channelNumberText?.text = String.format("%d", ControllerHolder.getMainControllerInstance().siriusController.channel)
            channelNameText?.text = ControllerHolder.getMainControllerInstance().siriusController.channelName
            contentText?.text = ControllerHolder.getMainControllerInstance().siriusController.contentName

            updateTuningMode()
            categoryText?.text = ControllerHolder.getMainControllerInstance().siriusController.categoryName
        }
    }

    /**
     * Blanks every text field but leaves visibility and handler registration untouched;
     * updateAlert uses it to clear the screen before showing an alert.
     */
    fun onExit() {
        artistText?.text = ""
        titleText?.text = ""
        contentText?.text = ""
        categoryText?.text = ""
        channelNameText?.text = ""
        channelNumberText?.text = ""
        modeLabel?.text = ""
        statusText?.text = ""
    }

    companion object
}
