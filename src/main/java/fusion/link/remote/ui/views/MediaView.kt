/*
 * Shows now-playing information from the main controller: track, artist and album text, a track
 * counter, elapsed and total time, a progress bar, cover art, and repeat, shuffle and thumb
 * buttons. initViews builds the children from MediaViewBinding. While the view is attached, its
 * main-looper Handler is registered with both the media and source controllers, so every update
 * arrives as a numbered message in handleMessage. Source messages go through handleSourceChange
 * and updateForSource, which set sourceState; updateControls reads that state to draw either a
 * status message from setMessage or the playback controls. Each text line has a copy view, and a
 * repeating ValueAnimator slides the pair sideways when the text is ellipsized; onEnter refills
 * everything from the controller and restarts that scrolling.
 */
package fusion.link.remote.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.controller.ControllerHolder
import app.protocol.PlaybackCommand
import app.protocol.Source
import app.protocol.SourceType
import app.ui.binding.MediaViewBinding
import fusion.link.remote.R
import java.util.Locale
import timber.log.Timber

/**
 * The Media view used to show the track, artist, album and progress for the media.
 */
class MediaView : RelativeLayout, Handler.Callback {
    /**
     * Track, artist and album each have a main view and a copy view, and every setter in this
     * class writes the same text to both; the marquee slides the copy in behind the main view.
     */
    private var trackNameView: TextView? = null
    private var trackNameCopyView: TextView? = null
    private var artistNameView: TextView? = null
    private var artistNameCopyView: TextView? = null
    private var albumTextView: TextView? = null
    private var albumTextCopy: TextView? = null
    private var trackNumberView: TextView? = null
    private var elapsedTimeView: TextView? = null
    private var remainingTimeView: TextView? = null
    /**
     * Both art views get the same scaled bitmap on a cover art message, but different placeholders
     * when the album changes.
     */
    private var coverArtView: ImageView? = null
    private var coverArtCopyView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var repeatButton: ImageButton? = null
    private var shuffleButton: ImageButton? = null
    private var thumbUpButton: ImageButton? = null
    private var thumbDownButton: ImageButton? = null

    /**
     * Each animator is kept so that a later text change or onEnter can end it before a new one
     * starts, leaving only one animator moving each view.
     */
    private var trackScrollAnimator: ValueAnimator? = null
    private var artistScrollAnimator: ValueAnimator? = null
    private var albumScrollAnimator: ValueAnimator? = null

    /**
     * Read once in initViews and filled with a percentage when the album line shows loading
     * progress.
     */
    private var loadingFormat: String? = null

    // this are used to track changes
    private var lastTrackNumber: Long = 0
    /**
     * Together with lastTrackNumber, this holds the last count received by message, so a repeated
     * value skips updateTrackText. Both start at 0, which updateTrackText treats as "take the
     * value from the controller".
     */
    private var lastTotalTracks: Long = 0

    /**
     * Created on the main looper with this view as its callback, so each message the controllers
     * post runs handleMessage on the UI thread.
     */
    private var handler: Handler? = null

    /**
     * These states choose between a status message and the playback controls; initViews,
     * updateForSource and handleSourceChange assign them, and updateControls reads them.
     */
    enum class ViewState {
        NOTCONNECTED,
        CONNECTED,
        LOCKED,
        LOADING,
        STREAMING,
        BLUETOOTH_SELECT
    }

    /**
     * Starts as NOTCONNECTED in initViews. Any value other than NOTCONNECTED, LOCKED, LOADING and
     * BLUETOOTH_SELECT lets updateControls draw the buttons.
     */
    private var sourceState: ViewState? = null

    private var binding: MediaViewBinding? = null


    /**
     * Constructor
     */
    constructor(context: Context) : super(context) {
        // Inflation, the handler and the initial state are all set up here, because
        // onAttachedToWindow registers the handler and handleMessage writes into the child views.
        initViews(context)
    }


    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }


    /**
     * Starts the track line marquee only when its text is cut off. ellipsizedWidth returns 0 when
     * the text fits or there is no layout yet; then no animator is made and the field keeps its
     * old value.
     */
    private fun startTrackScroll() {
        trackNameView?.let { textView ->
            val width = ellipsizedWidth(textView)
            if (width == 0)
                return

            // One pass takes 12 seconds with a linear value from 0 to 1 and repeats without end,
            // so the slide moves at constant speed and starts from the left each cycle.
            trackScrollAnimator = ValueAnimator.ofFloat(0f, 1f).also {
                it.repeatCount = ValueAnimator.INFINITE
                it.interpolator = LinearInterpolator()
                it.duration = 12000
                it.addUpdateListener { animation ->
                    animateTrackMarquee(textView, width, this@MediaView, animation)
                }
                it.start()
            }
        }
    }

    /**
     * Works as startTrackScroll does, for the artist line and its copy.
     */
    private fun startArtistScroll() {
        artistNameView?.let { textView ->
            val width = ellipsizedWidth(textView)
            if (width == 0)
                return

            artistScrollAnimator = ValueAnimator.ofFloat(0f, 1f).also {
                it.repeatCount = ValueAnimator.INFINITE
                it.interpolator = LinearInterpolator()
                it.duration = 12000
                it.addUpdateListener { animation ->
                    animateArtistMarquee(textView, width, this@MediaView, animation)
                }
                it.start()
            }
        }
    }

    /**
     * Works as startTrackScroll does, for the album line and its copy.
     */
    private fun startAlbumScroll() {
        albumTextView?.let { textView ->
            val width = ellipsizedWidth(textView)
            if (width == 0)
                return

            albumScrollAnimator = ValueAnimator.ofFloat(0f, 1f).also {
                it.repeatCount = ValueAnimator.INFINITE
                it.interpolator = LinearInterpolator()
                it.duration = 12000
                it.addUpdateListener { animation ->
                    animateAlbumMarquee(textView, width, this@MediaView, animation)
                }
                it.start()
            }
        }
    }

    /**
     * Initialize the views
     */
    private fun initViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToParent true, so the layout's views become children of this
        // RelativeLayout.
        binding = MediaViewBinding.inflate(inflater, this, true)

        // Views are copied out of the binding into nullable fields. The binding's names differ
        // from the field names and are kept as they are.
        trackNameView = binding!!.time
        trackNameCopyView = binding!!.timeMarquee
        artistNameView = binding!!.title
        artistNameCopyView = binding!!.titleMarquee
        albumTextView = binding!!.chapter
        albumTextCopy = binding!!.chapterMarquee
        trackNumberView = binding!!.trackOfTextView
        elapsedTimeView = binding!!.progressTextView
        remainingTimeView = binding!!.durationTextView
        coverArtView = binding!!.albumArt
        coverArtCopyView = binding!!.albumArtSmall
        progressBar = binding!!.progressBar
        repeatButton = binding!!.repeatButton
        shuffleButton = binding!!.shuffleButton
        thumbUpButton = binding!!.pandoraUp
        thumbDownButton = binding!!.pandoraDown

        // Hiding until we get updated flags.
        thumbUpButton?.visibility = GONE
        thumbDownButton?.visibility = GONE

        loadingFormat = context.getString(R.string.loading_progress_format)

        // Posting to a main-looper handler runs each message on the UI thread, whatever thread the
        // controllers post from.
        handler = Handler(Looper.getMainLooper(), this)

        lastTrackNumber = 0
        lastTotalTracks = 0

        sourceState = ViewState.NOTCONNECTED
        // With a controller present, this shows the current elapsed time and bar position at once;
        // without one, updateProgress returns immediately.
        updateProgress()
    }


    /**
     * Take action based on the new source.  This could be incoming or could be
     * the local source.
     */
    private fun updateForSource(source: Source, newSourceType: SourceType?) {
        // The first matching case wins, so a source that is both locked and loading shows the
        // locked message. The Bluetooth prompt appears only for a Bluetooth source that is
        // connected but not streaming. Any other connected source becomes CONNECTED and gets its
        // buttons from updateControls.
        when {
            source.isLocked -> {
                sourceState = ViewState.LOCKED
                setMessage(context.getString(R.string.TXT_LOCKED_STR))
            }
            source.isLoading -> {
                sourceState = ViewState.LOADING
                setMessage(context.getString(R.string.TXT_LOADING_STR))
            }
            (newSourceType == SourceType.Bluetooth
                    && !source.isStreaming
                    && source.isConnected) -> {
                sourceState = ViewState.BLUETOOTH_SELECT
                setMessage(context.getString(R.string.TXT_SELECT_BLUETOOTH_DEVICE_STR))
            }
            !source.isConnected -> {
                sourceState = ViewState.NOTCONNECTED
                showNotConnected()
            }
            else -> {
                sourceState = ViewState.CONNECTED
                updateControls()
            }
        }
    }


    /**
     * Updates all of the control buttons
     */
    private fun updateControls() {
        // Without a controller nothing changes. The flags word is read here but used only after
        // the state check below.
        val controller = ControllerHolder.getMainControllerInstance() ?: return
        val flags = controller.mediaController.flags

        // The buttons are only updated while no message is shown
        when (sourceState) {
            // For message states the message is drawn again and the method returns, so the buttons
            // stay hidden as setMessage left them.
            ViewState.NOTCONNECTED -> {
                showNotConnected()
                return
            }
            ViewState.LOCKED -> {
                setMessage(context.getString(R.string.TXT_LOCKED_STR))
                return
            }
            ViewState.LOADING -> {
                setMessage(context.getString(R.string.TXT_LOADING_STR))
                return
            }
            ViewState.BLUETOOTH_SELECT -> {
                setMessage(context.getString(R.string.TXT_SELECT_BLUETOOTH_DEVICE_STR))
                return
            }
            else -> { }
        }

        // setMessage hides the progress bar, so it is shown again on the way back to the controls.
        progressBar?.visibility = VISIBLE

        // Bit 0x20 is tested first, so with 0x20 and 0x10 both set the loop-all icon wins. With
        // neither bit set, the button is removed from the layout.
        if (flags and 0x20 != 0) {
            repeatButton?.visibility = VISIBLE
            repeatButton?.setImageResource(R.drawable.ic_media_loopall)
        } else if (flags and 0x10 != 0) {
            repeatButton?.visibility = VISIBLE
            repeatButton?.setImageResource(R.drawable.ic_media_loopone)
        } else {
            repeatButton?.visibility = GONE
        }

        // Either of the two bits in 0xc0 is enough to show shuffle.
        if (flags and 0xc0 != 0) {
            shuffleButton?.visibility = VISIBLE
        } else {
            shuffleButton?.visibility = GONE
        }

        // Each thumb button also needs bit 0x100. The two blocks run in order, so with 0x100,
        // 0x200 and 0x400 all set the second block shows thumb down and hides thumb up. With 0x100
        // alone, both end up hidden.
        if (flags and 0x200 > 0 && flags and 0x100 > 0) {
            thumbUpButton?.visibility = VISIBLE
            thumbDownButton?.visibility = GONE
        } else {
            thumbUpButton?.visibility = GONE
        }

        if (flags and 0x400 > 0 && flags and 0x100 > 0) {
            thumbDownButton?.visibility = VISIBLE
            thumbUpButton?.visibility = GONE
        } else {
            thumbDownButton?.visibility = GONE
        }

        // Each set bit makes its own call, in the order 1, 2, 4, 8, so with several bits set the
        // call for the highest bit comes last. With none set, the header play state is not touched
        // here.
        if (flags and 1 != 0) {
            controller.setHeaderPlayState(PlaybackCommand.Play)
        }
        if (flags and 2 != 0) {
            controller.setHeaderPlayState(PlaybackCommand.Pause)
        }
        if (flags and 4 != 0) {
            controller.setHeaderPlayState(PlaybackCommand.FastForward)
        }
        if (flags and 8 != 0) {
            controller.setHeaderPlayState(PlaybackCommand.Rewind)
        }
    }


    /**
     * Handles a source change from the bus.
     */
    private fun handleSourceChange() {

        // The source is read straight from the controller rather than from the message, and a null
        // source counts as not connected.
        val source = ControllerHolder.getMainControllerInstance().sourceController.currentSource
        if (source == null) {
            sourceState = ViewState.NOTCONNECTED
            showNotConnected()
            return
        }

        Timber.i("handleSourceChange %s", source.name)

        // Any exception while applying the source falls back to the not-connected message.
        try {

            // Each listed type first runs updateForSource and then sets the visibility of elapsed
            // time, total time and track number. The first group shows all three, AIRPLAY hides
            // the counter, and DAB hides all three. Any other type leaves both the views and
            // sourceState unchanged.
            when (val sourceType = source.sourceType) {
                SourceType.USB,
                SourceType.PANDORA,
                SourceType.UPNP,
                SourceType.Android,
                SourceType.Bluetooth,
                SourceType.MTP,
                SourceType.Ipod -> {
                    updateForSource(source, sourceType)
                    elapsedTimeView?.visibility = VISIBLE
                    remainingTimeView?.visibility = VISIBLE
                    trackNumberView?.visibility = VISIBLE
                }
                SourceType.AIRPLAY -> {
                    updateForSource(source, sourceType)
                    elapsedTimeView?.visibility = VISIBLE
                    remainingTimeView?.visibility = VISIBLE
                    trackNumberView?.visibility = INVISIBLE
                }
                SourceType.DAB -> {
                    updateForSource(source, sourceType)
                    elapsedTimeView?.visibility = INVISIBLE
                    remainingTimeView?.visibility = INVISIBLE
                    trackNumberView?.visibility = INVISIBLE
                }
                else -> {
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            sourceState = ViewState.NOTCONNECTED
            showNotConnected()
        }
    }


    /**
     * Updates the track progress of the current progress of the playback.
     */
    private fun updateProgress() {
        // Times are in milliseconds. For example, 125000 ms gives 125 s, shown as 02:05, and with
        // a length of 250000 ms the bar is set to 50. A length of 0 or less sets the bar to 0 and
        // skips the division.
        val controller = ControllerHolder.getMainControllerInstance() ?: return
        val position = controller.mediaController.trackPosition
        val length = controller.mediaController.trackLength
        val positionSeconds = (position / 1000)
        val elapsedMinutes = (positionSeconds / 60)
        val elapsedSeconds = (positionSeconds % 60)

        progressBar?.let {
            if (length <= 0) {
                progressBar?.progress = 0
            } else {
                val percentCompleted = (100 * position / length).toInt()
                progressBar?.progress = percentCompleted
            }
        }

        // Only elapsed time is written here; the track length goes to remainingTimeView in
        // handleMessage and onEnter. Minutes do not roll into hours, so 3725000 ms shows as 62:05.
        elapsedTimeView?.setText(String.format("%02d:%02d", elapsedMinutes, elapsedSeconds))
    }


    /**
     * Shows a generic message when there's no media displayed.
     */
    private fun setMessage(message: String?) {
        // Without a controller nothing is cleared and the message is not shown.
        val controller = ControllerHolder.getMainControllerInstance() ?: return

        Timber.d("setMediaMessage")

        // The message goes into the artist line and its copy. All other text is blanked, every
        // button and the progress bar are hidden, and the header play state is set to None.
        trackNameView?.text = ""
        trackNameCopyView?.text = ""
        artistNameView?.text = message?.trim()
        artistNameCopyView?.text = message?.trim()
        albumTextView?.text = ""
        albumTextCopy?.text = ""
        trackNumberView?.text = ""
        elapsedTimeView?.text = ""
        remainingTimeView?.text = ""
        repeatButton?.visibility = GONE
        shuffleButton?.visibility = GONE
        thumbUpButton?.visibility = GONE
        thumbDownButton?.visibility = GONE
        progressBar?.visibility = GONE
        progressBar?.progress = 0
        controller.setHeaderPlayState(PlaybackCommand.None)
    }


    /**
     * Shows the not connected message
     */
    private fun showNotConnected() {
        // Used by updateForSource, updateControls and handleSourceChange whenever the state is
        // NOTCONNECTED.
        setMessage(context.getString(R.string.TXT_NOT_CONNECTED_STR))
    }


    /**
     * Updates the media info with the provided trackNumber, totalTracks.
     * Either param can be zero, which means that the controller value should
     * be used.
     */
    private fun updateTrackText(trackNumber: Long, totalTracks: Long) {
        // Worked cases: (3, 0) keeps 3 and takes the total from the controller, so a total of 12
        // gives "3 of 12" and a total of 0 blanks the text. (0, 10) takes the number from the
        // controller, so 4 gives "4 of 10". (0, 0) always blanks. The number taken from the
        // controller is not checked for zero, so "0 of 10" is possible.
        val controller = ControllerHolder.getMainControllerInstance() ?: return
        var empty = false
        var trackNum = trackNumber
        var totalTracksNum = totalTracks

        if (trackNumber > 0 || totalTracks > 0) {
            if (trackNumber == 0L) {
                trackNum = controller.mediaController.trackNumber
            }

            when  {
                (totalTracksNum == 0L) -> {
                    totalTracksNum = controller.mediaController.totalNumberOfTracks
                    empty = (totalTracksNum == 0L)
                }
            }

            if (!empty) {
                Timber.d("updateTrackOfTextView")
                // Locale.getDefault makes the digits follow the device locale.
                trackNumberView?.text = String.format(Locale.getDefault(), "%d of %d", trackNum, totalTracksNum)
            } else {
                Timber.d("updateTrackOfTextView to EMPTY")
                trackNumberView?.text = ""
            }
        } else {
            Timber.d("updateTrackOfTextView to EMPTY")
            trackNumberView?.text = ""
        }
    }


    /**
     * Updates the media information from the messages of the media and source controllers.
     * Runs on the UI thread.
     */
    @Suppress("DEPRECATION")
    override fun handleMessage(msg: Message): Boolean {
        // Codes are matched as plain numbers, and each branch casts msg.obj to the type it
        // expects. Codes 67, 68 and 76 carry a Long and 71 to 73 a String; the other codes ignore
        // the payload and read values straight from the controller.
        when (msg.what) {
            // Handle track changes
            67 -> {
                val trackNum = msg.obj as Long
                // A value equal to the cached one is ignored. The other cached count is passed
                // along so that updateTrackText sees both.
                if (lastTrackNumber != trackNum) {
                    lastTrackNumber = trackNum
                    updateTrackText(lastTrackNumber, lastTotalTracks)
                }
            }

            // Handle total track changes
            68 -> {
                val totalTracks = msg.obj as Long
                if (lastTotalTracks != totalTracks) {
                    lastTotalTracks = totalTracks
                    updateTrackText(lastTrackNumber, lastTotalTracks)
                }
            }

            // Handle track length
            69 -> {
                val controller = ControllerHolder.getMainControllerInstance()
                controller?.let {
                    // This writes the full track length, not a countdown; for example, 185000 ms
                    // becomes 03:05.
                    val length = it.mediaController.trackLength
                    val lengthSeconds = (length / 1000)
                    val lengthMinutes = lengthSeconds / 60
                    val remainingSeconds = lengthSeconds % 60

                    remainingTimeView?.text = String.format("%02d:%02d", lengthMinutes, remainingSeconds)
                }
            }

            // Handle track name changes
            71 -> {
                val trackName = msg.obj as String
                trackNameView?.text = trackName?.trim()
                trackNameCopyView?.text = trackName?.trim()

                // Need to reset the animation for this view. If we're the first
                // time, this is a no-op.
                trackScrollAnimator?.let { it.end() }
                // Ending the old animator first leaves only the new one moving the view.
                // startTrackScroll measures ellipsizedWidth from whatever layout the view holds at
                // this moment.
                startTrackScroll()
            }

            // Handle artist changes
            73 -> {
                val artistName = msg.obj as String
                artistNameView?.text = artistName?.trim()
                artistNameCopyView?.text = artistName?.trim()

                // Need to reset the animation for this view. If we're the first
                // time, this is a no-op.
                artistScrollAnimator?.let { it.end() }
                startArtistScroll()
            }

            // Handle album changes
            72 -> {
                val albumName = msg.obj as String
                albumTextView?.text = albumName?.trim()
                albumTextCopy?.text =  albumName?.trim()

                // Need to reset the animation for this view. If we're the first
                // time, this is a no-op.
                albumScrollAnimator?.let {it.end() }

                // Reset the album artwork to the placeholders
                if (coverArtView != null) {
                    coverArtCopyView?.setImageResource(R.drawable.small_placeholder_hd)
                    if (coverArtCopyView != null) {
                        coverArtView?.setImageResource(R.drawable.tuner_view_bg)
                    }
                }

                startAlbumScroll()
            }

            // Update the new cover art.
            74 -> {
                // Without a controller, this message returns false early.
                val controller = ControllerHolder.getMainControllerInstance() ?: return false
                val coverArt = controller.mediaController.coverArt
                if (coverArt != null) {
                    // The bitmap is scaled to a third in each direction without filtering, so
                    // 600x600 becomes 200x200. The same scaled bitmap is set on both art views.
                    val width = coverArt.width / 3
                    val height = coverArt.height / 3
                    val scaledCoverArt = Bitmap.createScaledBitmap(coverArt, width, height, false)
                    coverArtView?.setImageBitmap(scaledCoverArt)
                    coverArtCopyView?.setImageBitmap(scaledCoverArt)
                } else {
                    Timber.d("Media cover art bitmap is null. Ignoring.")
                }
            }

            // Update the control buttons
            66 -> updateControls()

            // Handle source changes
            32769, 32771 -> handleSourceChange()

            // Update the track position
            70 -> updateProgress()

            // Show the album Loading x%
            76 -> {
                // The percentage is put into loadingFormat and replaces the album text in both
                // views. A null format leaves both views with null text.
                val percent = msg.obj as Long
                albumTextView?.text = loadingFormat?.let {
                    String.format(it, percent).trim()
                }
                albumTextCopy?.text = loadingFormat?.let {
                    String.format(it, percent).trim()
                }
            }
        }

        // Returning false from a Handler.Callback lets the Handler also run its own handleMessage
        // after this one.
        return false
    }


    // Both controllers post to the same handler while the view is on the screen, so media and
    // source messages arrive through one handleMessage, one at a time.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val controller = ControllerHolder.getMainControllerInstance()
        // The same handler instance goes to both controllers, and onDetachedFromWindow removes
        // that same instance.
        controller.mediaController.addMessageHandler(handler)
        controller.sourceController.addMessageHandler(handler)
    }

    // The screen's layout is made again with new views, so a detached view stops taking messages.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // When no controller exists, nothing is removed.
        ControllerHolder.getMainControllerInstance()?.let {
            it.mediaController.removeMessageHandler(handler)
            it.sourceController.removeMessageHandler(handler)
        }
    }

    /**
     * Called on entering this view.
     */
    fun onEnter() {
        // The current counts and length are read once here for the counter and total time, and the
        // text lines are filled from the controller below.
        val trackNumber = ControllerHolder.getMainControllerInstance().mediaController.trackNumber
        val totalNumberOfTracks =
            ControllerHolder.getMainControllerInstance().mediaController.totalNumberOfTracks
        var lengthMinutes: Long
        var remainingSeconds: Long

        val length = ControllerHolder.getMainControllerInstance().mediaController.trackLength
        // For example, 245000 ms gives 245 s, shown as 04:05 by the default branch.
        val lengthSeconds = (length / 1000)
        lengthMinutes = lengthSeconds / 60
        remainingSeconds = lengthSeconds % 60

        trackNameView?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName?.trim()
        trackNameCopyView?.text = ControllerHolder.getMainControllerInstance().mediaController.trackName?.trim()
        artistNameView?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName?.trim()
        artistNameCopyView?.text = ControllerHolder.getMainControllerInstance().mediaController.artistName?.trim()
        albumTextView?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName?.trim()
        albumTextCopy?.text = ControllerHolder.getMainControllerInstance().mediaController.albumName?.trim()

        val source =
            ControllerHolder.getMainControllerInstance().sourceController.currentSource
        if (source != null) {
            val logger = Timber.Forest
            logger.d("onEnter")
            // DAB hides all three views. PANDORA hides only the counter and leaves the total time
            // text as it was. Every other type shows all three and fills the counter and total
            // time.
            when (source.sourceType) {
                SourceType.DAB -> {
                    logger.d("onEnter DAB")
                    elapsedTimeView?.visibility = INVISIBLE
                    remainingTimeView?.visibility = INVISIBLE
                    trackNumberView?.visibility = INVISIBLE
                }
                SourceType.PANDORA -> {
                    logger.d("onEnter PANDORA")
                    trackNumberView?.visibility = INVISIBLE
                    elapsedTimeView?.visibility = VISIBLE
                    remainingTimeView?.visibility = VISIBLE
                }
                else -> {
                    elapsedTimeView?.visibility = VISIBLE
                    remainingTimeView?.visibility = VISIBLE
                    trackNumberView?.visibility = VISIBLE
                    updateTrackText(trackNumber, totalNumberOfTracks)
                    remainingTimeView?.text = String.format("%02d:%02d", lengthMinutes, remainingSeconds)
                }
            }
        } else {
            // With no source, the counter is blanked through updateTrackText(0, 0) and the total
            // time is cleared.
            Timber.d("onEnter source is null")
            elapsedTimeView?.visibility = VISIBLE
            remainingTimeView?.visibility = VISIBLE
            trackNumberView?.visibility = VISIBLE
            updateTrackText(0, 0)
            remainingTimeView?.text = ""
        }

        // handleSourceChange runs after the per-type settings above and sets the same visibilities
        // again by its own rules, so its values are the ones that stay; for PANDORA, for example,
        // the counter ends up visible.
        handleSourceChange()

        // If we were already running
        if (trackScrollAnimator != null) {
            trackScrollAnimator?.let {
                it.end()
            }
        }

        if (albumScrollAnimator != null) {
            albumScrollAnimator?.let { it.end() }
        }

        if (artistScrollAnimator != null) {
            artistScrollAnimator?.let { it.end() }
        }

        // All three lines are restarted, and any line whose text fits gets no new animator.
        startTrackScroll()
        startArtistScroll()
        startAlbumScroll()
    }


    companion object {
        /**
         * Returns the layout's ellipsized width only when the last line is shortened, and 0
         * otherwise, which the start functions read as no need to scroll. Before the first layout
         * pass view.layout is null, so the result is 0.
         */
        private fun ellipsizedWidth(view: TextView): Int {
            view.layout?.let { layout ->
                val lineCount = layout.lineCount
                if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                    return layout.ellipsizedWidth
                }
            }
            return 0
        }

        fun animateTrackMarquee(
            animTextView: TextView,
            cutoffOffset: Int,
            mediaView: MediaView,
            animation: ValueAnimator,
        ) {
            // Over one cycle the main line moves left from 0 to the view width plus cutoffOffset,
            // and the copy sits exactly that span to its right. With width 300 and cutoffOffset
            // 250 at value 0.5, animAmount is 275, the main line is at -275 and the copy at 275;
            // at value 1 the copy reaches 0, where the main line starts the next cycle.
            val animAmount = (animTextView.width + cutoffOffset) * (animation.animatedValue as Float)
            // The test reduces to width times the value being above 0. So, for a positive width,
            // it holds on every frame after the value leaves 0, and the view then ellipsizes at
            // the start of the text.
            if (animAmount > cutoffOffset * (animation.animatedValue as Float)) {
                animTextView.ellipsize = TextUtils.TruncateAt.START
            }
            animTextView.translationX = -animAmount
            // The copy is reached through mediaView, which is why the function needs the owning
            // view as well as the text view.
            if (mediaView.trackNameCopyView != null) {
                mediaView.trackNameCopyView?.let {
                    it.translationX =
                        (animTextView.width + cutoffOffset).toFloat() - animAmount
                }
            }
        }

        /**
         * Works as animateTrackMarquee does, moving the artist line and its copy.
         */
        fun animateArtistMarquee(
            animTextView: TextView,
            cutoffOffset: Int,
            mediaView: MediaView,
            animation: ValueAnimator,
        ) {
            val animAmount = (animTextView.width + cutoffOffset) * (animation.animatedValue as Float)
            if (animAmount > cutoffOffset * (animation.animatedValue as Float)) {
                animTextView.ellipsize = TextUtils.TruncateAt.START
            }
            animTextView.translationX = -animAmount
            if (mediaView.artistNameCopyView != null) {
                mediaView.artistNameCopyView?.let {
                    it.translationX =
                        (animTextView.width + cutoffOffset).toFloat() - animAmount
                }
            }
        }

        /**
         * Works as animateTrackMarquee does, moving the album line and its copy.
         */
        fun animateAlbumMarquee(
            animTextView: TextView,
            cutoffOffset: Int,
            mediaView: MediaView,
            animation: ValueAnimator,
        ) {
            val animAmount = (animTextView.width + cutoffOffset) * (animation.animatedValue as Float)
            if (animAmount > cutoffOffset * (animation.animatedValue as Float)) {
                animTextView.ellipsize = TextUtils.TruncateAt.START
            }
            animTextView.translationX = -animAmount
            if (mediaView.albumTextCopy != null) {
                mediaView.albumTextCopy?.let {
                    it.translationX =
                        (animTextView.width + cutoffOffset).toFloat() - animAmount
                }
            }
        }
    }
}
