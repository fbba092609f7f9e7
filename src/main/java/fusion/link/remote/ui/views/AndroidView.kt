/*
 * Inflates the android_view layout into a RelativeLayout and, while attached to a window,
 * registers a main-looper Handler with the main controller and its media controller. Messages with
 * what 66, 32769 or 32771 make it read the media controller's flag bits and set the header play
 * state from them.
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import fusion.link.remote.R
import app.protocol.PlaybackCommand
import app.controller.ControllerHolder

class AndroidView : RelativeLayout, Handler.Callback {
    /**
     * Set in initView by both constructors, so it exists before onAttachedToWindow registers it.
     */
    private lateinit var handler: Handler

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.android_view, this)
        // With the main looper and this view as callback, handleMessage runs on the UI thread
        // whichever thread posts the message.
        handler = Handler(Looper.getMainLooper(), this)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            66, 32769, 32771 -> {
                // Mirror the media controller's flags in the header play state
                val playbackCommands: Int = ControllerHolder.getMainControllerInstance().getMediaController().getFlags()
                // Bits are checked in order 1, 2, 4, 8 and each set bit overwrites the header
                // state, so the last set bit wins: flags 3 end as Pause.
                if (playbackCommands and 1 != 0) {
                    ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Play)
                }
                if (playbackCommands and 2 != 0) {
                    ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Pause)
                }
                if (playbackCommands and 4 != 0) {
                    ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.FastForward)
                }
                if (playbackCommands and 8 != 0) {
                    ControllerHolder.getMainControllerInstance().setHeaderPlayState(PlaybackCommand.Rewind)
                }
            }
        }
        // Returning false lets the Handler go on to its own handleMessage as well.
        return false
    }

    fun onEnter() {
    }

    // Registered with both controllers while on the screen, so messages from either reach this view.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ControllerHolder.getMainControllerInstance().addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().mediaController.addMessageHandler(handler)
    }

    // The screen's layout is made again with new views, so a detached view stops taking messages.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removal is skipped when no main controller instance is returned.
        ControllerHolder.getMainControllerInstance()?.let {
            it.removeMessageHandler(handler)
            it.mediaController.removeMessageHandler(handler)
        }
    }
}
