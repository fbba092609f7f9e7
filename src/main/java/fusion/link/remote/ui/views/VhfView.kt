/*
 * Shows marine VHF state: the channel number, the tuning-mode label, a scan indicator and a
 * squelch slider. A main-looper Handler registered with the controller while attached takes
 * messages 22, 23 and 24. These read the marine tuner, squelch and scan mode from the main
 * controller. Moving the slider by hand sends the new squelch level over the controller's
 * connection between appLock and app_unlock. onEnter shows the current channel at once.
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.controller.ControllerHolder
import app.controller.SettingsManager
import app.ui.binding.VhfViewBinding
import fusion.link.remote.R
import fusion.link.remote.ui.widgets.VerticalSeekBar
import app.protocol.MarineScanMode
import app.protocol.MarineSquelch
import app.protocol.MarineTuner
import timber.log.Timber
import java.util.Locale

class VhfView : RelativeLayout, Handler.Callback, VerticalSeekBar.OnSeekBarChangeListener {
    private var binding: VhfViewBinding? = null

    /**
     * Channel number
     */
    private var channelText: TextView? = null

    // Marine data update handler
    private var handler: Handler? = null
    private var modeText: TextView? = null
    private var prefixView: TextView? = null
    private var scanIndicatorView: TextView? = null
    private var squelchSeekBar: VerticalSeekBar? = null
    /**
     * Value 3 gives the preset label and any other value gives manual. It starts at 1.
     */
    private var tuneMode = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val li: LayoutInflater
        li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = VhfViewBinding.inflate(li, this, true)
        val frequencyView = binding!!.time
        channelText = binding!!.title
        prefixView = binding!!.trackOfTextView
        modeText = binding!!.chapter
        scanIndicatorView = binding!!.scanTextView
        squelchSeekBar = binding!!.squelchSeekBar
        // This view handles slider changes itself in onProgressChanged.
        squelchSeekBar?.setOnSeekBarChangeListener(this)
        tuneMode = 1

        handler = Handler(Looper.getMainLooper(), this)
    }

    /**
     * Only stores the mode. The label changes at the next updateModeText, from message 22 or
     * setTuningModeText.
     */
    fun setTuneMode(tuneMode: Int) {
        this.tuneMode = tuneMode
    }

    /**
     * Channels up to 88 are zero-padded to two digits, so 7 shows "07". Above 88, the
     * international zone shows 89 as "M1" and any higher channel as "M2". Other zones show the
     * prefix and the channel minus 89, so 90 shows "01".
     */
    private fun updateChannel(channel: Int) {
        if (channel <= 88) {
            prefixView?.visibility = View.GONE
            channelText?.text = java.lang.String.format(Locale.getDefault(), "%02d", channel)
        } else if (ControllerHolder.getMainControllerInstance().settingsController.marineZone
            == SettingsManager.MarineZone.MARINE_INTERNATIONAL
        ) {
            prefixView?.visibility = View.GONE
            channelText?.text = if (channel == 89) "M1" else "M2"
        } else {
            prefixView?.visibility = View.VISIBLE
            channelText?.text = java.lang.String.format(Locale.getDefault(), "%02d", channel - 89)
        }
    }

    private fun updateModeText() {
        if (tuneMode == 3) {
            val pos =
                ControllerHolder.getMainControllerInstance().presetsPosition
            // A presetsPosition above 0 is formatted into the placeholder string, for example 2
            // gives that string with 2. Otherwise the plain preset text is shown.
            val text = if (pos > 0) String.format(
                context.getString(R.string.preset_with_placeholder), pos
            ) else context.getString(R.string.TXT_PRESET)
            modeText?.text = text
        } else {
            modeText?.text = context.getString(R.string.TXT_MANUAL_STR)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // marine tuner update
            22 -> {
                val data: MarineTuner = ControllerHolder.getMainControllerInstance().marineTuner
                // Failures while drawing are logged, and the labels keep their previous text.
                try {
                    updateChannel(data.channel)
                    updateModeText()
                } catch (e: Exception) {
                    Timber.d(e)
                }
                return true
            }

            // marine squelch update
            23 -> {
                val marineSquelchData: MarineSquelch =
                    ControllerHolder.getMainControllerInstance().marineSquelch
                // Only user changes are sent on in onProgressChanged, which acts just when
                // fromUser is true.
                squelchSeekBar?.progress = marineSquelchData.getMinimumLevel().toInt()
                return true
            }

            // marine scan mode update
            24 -> {
                val scanData: MarineScanMode =
                    ControllerHolder.getMainControllerInstance().marineScanMode
                scanIndicatorView?.visibility =
                    if (scanData.enabled) VISIBLE else INVISIBLE
                return true
            }

            else -> return false
        }
    }

    // Registered with the controller while the view is on the screen.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ControllerHolder.getMainControllerInstance().addMessageHandler(handler)
    }

    // The screen's layout is made again with new views, so a detached view stops taking messages.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ControllerHolder.getMainControllerInstance()?.removeMessageHandler(handler)
    }

    fun onEnter() {
        val tunerData =
            ControllerHolder.getMainControllerInstance().marineTuner
        // With no marine tuner data this shows channel 0 as "00". The mode text is not refreshed
        // here.
        updateChannel(tunerData?.channel ?: 0)
    }

    // ===== SeekBar ================================================================================
    override fun onProgressChanged(seekBar: VerticalSeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            ControllerHolder.getMainControllerInstance().appLock()
            val conn =
                ControllerHolder.getMainControllerInstance().connection
            conn?.setMarineTunerSquelch(
                ControllerHolder.getMainControllerInstance().sourceController.currentSourceID,
                progress.toByte()
            )
            ControllerHolder.getMainControllerInstance().app_unlock()
        }
    }

    /**
     * Touch start and stop need no action, because each user change is already sent in
     * onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: VerticalSeekBar) {}
    override fun onStopTrackingTouch(seekBar: VerticalSeekBar) {}

    // ===== Support functions ======================
    fun setTuningModeText(mode: Int) {
        // Stores the mode and redraws the label at once.
        tuneMode = mode
        updateModeText()
    }
}
