/*
 * Displays the state of a disc player held by the shared dvdController and sends on-screen remote
 * key presses to the head unit connection. The controller posts numbered messages to a main-looper
 * Handler, which is added on attach and removed on detach. handleMessage either writes text
 * directly or calls updatePlayState and updateTrackInfo, and both of those read fresh values from
 * the controller each time. The cached playState and diskState decide what has changed and how the
 * track details and time are laid out. Two buttons swap between two layouts, and the other buttons
 * send remote key codes.
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DvdRemoteBinding
import bluetooth.link.HeadUnitConnection2
import app.controller.ControllerHolder
import fusion.link.remote.R
import timber.log.Timber
import app.protocol.DiscStatus
import app.protocol.PlaybackCommand
import app.protocol.PlaybackState
import app.protocol.RemoteButton

/*********************************************************************************************************************************************
 * This class is the UI view for the DVD player. This shows the playback status and the track information of
 * the DVD applications states
 */
class DvdView : RelativeLayout, Handler.Callback, View.OnClickListener {
    // Views
    private var timeText: TextView? = null
    /**
     * titleText shows the disc status, a track or title label, or the track name, depending on
     * which path last wrote it.
     */
    private var titleText: TextView? = null
    /**
     * infoText holds the second line: chapter, track count, track and artist, artist alone, or
     * blank.
     */
    private var infoText: TextView? = null

    // Handler for messages
    private var handler: Handler? = null

    // DVD PlayState
    private var playState: PlaybackState? = null

    // DVD Disk State
    private var diskState: DiscStatus? = null
    /**
     * Kept after inflation; bindViews takes all the view fields below from it.
     */
    private var binding: DvdRemoteBinding? = null
    // Views
    private var remoteLayout: LinearLayout? = null
    /**
     * onClick alternates menuLayout and remoteLayout, so exactly one is VISIBLE after either swap
     * button.
     */
    private var menuLayout: ConstraintLayout? = null

    // ///////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //
    // @param context
    // Context
    // /////////////////////////////////////////////////////////////////////////////////
    constructor(context: Context) : super(context) {
        // Both constructors do the same setup, so a view built from code and one built from XML
        // end in the same state.
        bindViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindViews(context)
    }

    /**
     * Inflates the layout into this view with attachToParent true, caches its child views, sets
     * this as the click listener and seeds the cached states. Listeners on views reached by ?. are
     * set only when the binding has those views.
     */
    private fun bindViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DvdRemoteBinding.inflate(inflater, this, true)
        timeText = binding!!.time
        titleText = binding!!.title
        infoText = binding!!.chapter
        remoteLayout = binding!!.mainDvdView
        menuLayout = binding!!.dvdRemoteView
        binding!!.dvdRemoteButton!!.setOnClickListener(this)
        binding!!.dvdUp?.setOnClickListener(this)
        binding!!.dvdDown?.setOnClickListener(this)
        binding!!.dvdLeft?.setOnClickListener(this)
        binding!!.dvdRight?.setOnClickListener(this)
        binding!!.dvdCenter?.setOnClickListener(this)
        binding!!.dvdMenu?.setOnClickListener(this)
        binding!!.dvdReturn!!.setOnClickListener(this)
        // Bound to the main looper so controller messages update the views on the UI thread. Every
        // view registers its own handler with the shared dvdController once attached.
        handler = Handler(Looper.getMainLooper(), this)
        // Initialize the state variables
        diskState = DiscStatus.None
        // Invalid matches what onEnter resets to, so the first updatePlayState call pushes the
        // header state as soon as the controller reports any other state.
        playState = PlaybackState.Invalid
        // With diskState None this call falls to the empty branch, so the views keep their layout
        // text until the controller reports a disc.
        updateTrackInfo()
    }

    /**
     * Shares the monitor on this with updateTrackInfo and the synchronized blocks in
     * handleMessage, so these text updates do not interleave.
     */
    @Synchronized
    private fun updatePlayState() {
        // The header is told only when the controller's state is non-null and differs from the
        // cached one. For example, Paused cached and Paused reported sends nothing, while Playing
        // reported sends Play and caches Playing.
        if (null != ControllerHolder.getMainControllerInstance().dvdController.playState &&
            playState != ControllerHolder.getMainControllerInstance().dvdController.playState
        ) {
            playState = ControllerHolder.getMainControllerInstance().dvdController.playState
            when (playState) {
                PlaybackState.Invalid -> ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.None)
                PlaybackState.Stopped -> ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Stop)
                PlaybackState.Playing -> ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Play)
                PlaybackState.Paused -> ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Pause)
                PlaybackState.SkipForward -> ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.FastForward)
                PlaybackState.SkipRewind -> ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Rewind)
                else -> {
                }
            }
        }
        // Set only for playable disc types, whose text comes from updateTrackInfo instead of a
        // fixed message.
        var shouldRefreshTrackView = false
        val newDiskState = ControllerHolder.getMainControllerInstance().dvdController.diskState
        if (null != newDiskState) {
            when (newDiskState) {
                // The status-only states clear the time and info lines and put a fixed message in
                // the title.
                DiscStatus.None -> {
                    timeText?.text = ""
                    titleText?.text = resources.getString(R.string.TXT_NO_DISC_INSERTED_STR)
                    infoText?.text = ""
                }
                DiscStatus.Inserting -> {
                    timeText?.text = ""
                    titleText?.text = resources.getText(R.string.TXT_INSERTING)
                    infoText?.text = ""
                }
                DiscStatus.Ejecting -> {
                    timeText?.text = ""
                    titleText?.text = resources.getText(R.string.TXT_EJECTING)
                    infoText?.text = ""
                }
                DiscStatus.Loading -> {
                    timeText?.text = ""
                    titleText?.text = resources.getText(R.string.TXT_LOADING_STR)
                    infoText?.text = ""
                }
                DiscStatus.Error -> {
                    timeText?.text = ""
                    titleText?.text = resources.getText(R.string.TXT_ERROR_STR)
                    infoText?.text = ""
                }
                // No text is written here; the refresh below fills the views for this disc type.
                DiscStatus.Mp3, DiscStatus.Vcd, DiscStatus.Cdda, DiscStatus.Other, DiscStatus.SVcd, DiscStatus.Dvd -> {
                    shouldRefreshTrackView = true
                }
                else -> {
                    timeText?.text = ""
                    titleText?.text = ""
                    infoText?.text = ""
                }
            }
            // Cached before the refresh below, because updateTrackInfo picks its layout from
            // diskState and not from the controller.
            diskState = newDiskState
        }
        // Based on the new state refresh the track view
        if (shouldRefreshTrackView) {
            Timber.i("handlePacketDvdState shouldRefreshTrackView ==> handlePacketDvdTrack")
            // Runs on every playable-state report, even when the disc type did not change, so the
            // track details are redrawn each time.
            updateTrackInfo()
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // Shows the track information for the current disc type
    // ///////////////////////////////////////////////////////////////////////////////////
    @Synchronized
    private fun updateTrackInfo() {
        Timber.i("handlePacketDvdTrack")
        when (diskState) {
            DiscStatus.Vcd -> {
                // For example, track 3 of 12 gives the track label followed by " 3" as the title
                // and "3 of 12" as the info line.
                titleText?.text = context.getString(R.string.TXT_TRACK_STR) + " " + ControllerHolder.getMainControllerInstance().dvdController.trackNumber
                infoText?.text = String.format(
                    "%d of %d",
                    ControllerHolder.getMainControllerInstance().dvdController.trackNumber, ControllerHolder.getMainControllerInstance().dvdController.count
                )
                timeText?.text = context.getString(R.string.default_dvd_time)
            }
            DiscStatus.Cdda -> {
                // Audio Track
                titleText?.text = String.format(
                    "%d of %d",
                    ControllerHolder.getMainControllerInstance().dvdController.trackNumber,
                    ControllerHolder.getMainControllerInstance().dvdController.count
                )
                // Joins the track name and artist with " - ", for example "Song - Band".
                infoText?.text = String.format(
                    "%s - %s",
                    ControllerHolder.getMainControllerInstance().dvdController.trackName,
                    ControllerHolder.getMainControllerInstance().dvdController.artistName
                )
            }
            DiscStatus.Mp3, DiscStatus.Other -> {
                titleText?.text = context.getString(R.string.TXT_TRACK_STR) + " " + ControllerHolder.getMainControllerInstance().dvdController.trackNumber
                infoText?.text = ""
            }
            // The title resource text becomes the format pattern with " %d" appended, so title 2
            // shows the label then " 2". The chapter number comes from trackNumber.
            DiscStatus.Dvd -> {
                // DVD Disk Type
                titleText?.text = String.format(
                    context.getString(R.string.TXT_TITLE_STR) + " %d",
                    ControllerHolder.getMainControllerInstance().dvdController.titleNumber
                )
                infoText?.text = context.getString(R.string.TXT_CHAPTER_STR) + " " + ControllerHolder.getMainControllerInstance().dvdController.trackNumber
            }
            DiscStatus.SVcd -> {
                // Video Disk Type
                titleText?.text = context.getString(R.string.TXT_TRACK_STR) + " " + ControllerHolder.getMainControllerInstance().dvdController.trackNumber
                // SVcd puts the raw titleNumber, converted to text, on the info line.
                infoText?.text = ControllerHolder.getMainControllerInstance().dvdController.titleNumber.toString()
            }
            else -> {}
        }
    }

    /**
     * Runs on the main looper, and codes not listed are ignored. Returning false lets Handler go
     * on to its own handleMessage, which does nothing for this plain Handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Artist name changed
            514 -> {
                synchronized(this) {
                    Timber.i("handleDvdArtistName")
                    // Replaces the whole info line with the artist name alone, dropping any "track
                    // - artist" text set by updateTrackInfo.
                    infoText?.text = ControllerHolder.getMainControllerInstance().dvdController.artistName
                }
            }
            // Track name changed
            515 -> {
                synchronized(this) {
                    Timber.i("handleDvdTrackName")
                    // The track name overwrites whatever title updateTrackInfo set.
                    titleText?.text = ControllerHolder.getMainControllerInstance().dvdController.trackName
                }
            }
            // Track position changed
            523 -> when (diskState) {
                DiscStatus.Vcd, DiscStatus.Cdda -> {
                    // trackPosition is split as seconds into hours, minutes and seconds. For
                    // example, 3725 gives 1, 2 and 5 and shows "01:02:05", 125 shows "02:05" and
                    // 45 shows "0:45".
                    val ts: Long = ControllerHolder.getMainControllerInstance().dvdController.trackPosition
                    val hours = ts / 60 / 60
                    val remainder = ts - hours * 60 * 60
                    val minutes = remainder / 60
                    val seconds = remainder - 60 * minutes
                    if (hours != 0L) {
                        timeText?.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    } else if (minutes != 0L) {
                        timeText?.text = String.format("%02d:%02d", minutes, seconds)
                    } else {
                        timeText?.text = String.format("0:%02d", seconds)
                    }
                }
                // These types always show three fields, so 125 becomes "00:02:05".
                DiscStatus.Mp3, DiscStatus.Dvd, DiscStatus.Other, DiscStatus.SVcd -> {
                    val ts: Long = ControllerHolder.getMainControllerInstance().dvdController.trackPosition
                    val hours = ts / 60 / 60
                    val remainder = ts - hours * 60 * 60
                    val minutes = remainder / 60
                    val seconds = remainder - 60 * minutes
                    timeText?.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }
                else -> {
                    // With no playable disc cached, the time falls back to the default resource
                    // text.
                    timeText?.text = context.getString(R.string.default_dvd_time)
                }
            }
            // Redraws the track details from current controller values and the cached diskState.
            524 -> {
                updateTrackInfo()
            }
            525 -> {
                // Refreshes the header play state and the disc status, and may in turn call
                // updateTrackInfo.
                updatePlayState()
            }
        }
        return false
    }

    override fun onClick(v: View) {
        // The source id and connection are read on every click, so key presses go to whichever
        // source is current.
        val sourceID = ControllerHolder.getMainControllerInstance().sourceController.currentSourceID
        val conn: HeadUnitConnection2? = ControllerHolder.getMainControllerInstance().connection
        when (v.id) {
            // Swaps to the menu layout; nothing is sent to the head unit.
            R.id.button_dvd_remote -> {
                menuLayout?.visibility = VISIBLE
                remoteLayout?.visibility = GONE
            }
            R.id.dvd_menu -> {
                ControllerHolder.getMainControllerInstance().appLock()
                // With no connection the safe call skips the press, but the appLock and app_unlock
                // pair still runs.
                conn?.dvdPressIrKey(sourceID, RemoteButton.SetupMenu)
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
            // Swaps back to the status layout.
            R.id.dvd_return -> {
                remoteLayout?.visibility = VISIBLE
                menuLayout?.visibility = GONE
            }
            R.id.dvd_up -> {
                ControllerHolder.getMainControllerInstance().appLock()
                // Each direction key follows the same lock, send and unlock pattern with its own
                // RemoteButton value.
                conn?.dvdPressIrKey(sourceID, RemoteButton.SetupUp)
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
            R.id.dvd_down -> {
                ControllerHolder.getMainControllerInstance().appLock()
                conn?.dvdPressIrKey(sourceID, RemoteButton.SetupDown)
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
            R.id.dvd_left -> {
                ControllerHolder.getMainControllerInstance().appLock()
                conn?.dvdPressIrKey(sourceID, RemoteButton.SetupLeft)
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
            R.id.dvd_right -> {
                ControllerHolder.getMainControllerInstance().appLock()
                conn?.dvdPressIrKey(sourceID, RemoteButton.SetupRight)
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
            R.id.dvd_center -> {
                ControllerHolder.getMainControllerInstance().appLock()
                conn?.dvdPressIrKey(sourceID, RemoteButton.SetupEnter)
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
        }
    }

    // Registered with the shared dvdController while on the screen.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Passes the handler made in bindViews, so onDetachedFromWindow removes the same instance.
        ControllerHolder.getMainControllerInstance().dvdController.addMessageHandler(handler)
    }

    // The screen's layout is made again with new views, so a detached view stops taking messages.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The safe calls skip the removal if the controller instance or its dvdController is null.
        ControllerHolder.getMainControllerInstance()?.dvdController?.removeMessageHandler(handler)
    }

    /**
     * Resetting playState to Invalid makes updatePlayState push the header state again, even if it
     * did not change while the screen was away, unless the controller also reports Invalid.
     */
    fun onEnter() {
        // Clear and refresh the view state.
        playState = PlaybackState.Invalid
        updatePlayState()
        // Redraws the track details from the cached diskState even when the controller reported no
        // disc state in updatePlayState.
        updateTrackInfo()
    }

    /**
     * Only the text is cleared; the handler stays registered until detach, so later messages write
     * to the views again.
     */
    fun onExit() {
        timeText?.text = ""
        titleText?.text = ""
        infoText?.text = ""
    }
}
