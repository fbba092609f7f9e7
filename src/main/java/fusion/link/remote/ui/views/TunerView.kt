/*
 * Shows FM and AM tuner state (frequency, station name, RDS programme type and radio text) plus a
 * tuning-mode icon and label, reading all data from the main controller. Updates arrive as
 * messages on a main-looper Handler that the view registers with the controller while it is
 * attached to a window. Message 20 refreshes frequency and station name through updateFromTuner,
 * and message 40 refreshes the RDS labels. onEnter and the view becoming visible pull the current
 * tuner data directly. A long press on the mode button saves the current frequency as a preset
 * when the button's tag is "preset".
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.controller.ControllerHolder
import app.ui.binding.TunerViewBinding
import fusion.link.remote.R
import app.protocol.SourceType
import app.protocol.TunerStatus
import rds.ProgrammeTypes
import timber.log.Timber
import java.util.Locale

/**
 * Implements Handler.Callback so the Handler built in initViews delivers its messages to
 * handleMessage.
 */
class TunerView : RelativeLayout, Handler.Callback {
    private var binding: TunerViewBinding? = null

    /**
     * Frequency label
     */
    private var frequencyView: TextView? = null

    /**
     * Station name
     */
    private var stationNameView: TextView? = null

    /**
     * Mode indicator
     */
    private var modeButton: ImageButton? = null

    // Tuner and RDS data update handler
    private var handler: Handler? = null
    private var modeView: TextView? = null
    private var programmeTypeView: TextView? = null
    private var radioTextView: TextView? = null
    /**
     * 1 is manual, 2 auto and 3 preset, as updateModeDisplay reads it; any other value leaves the
     * icon and label unchanged.
     */
    private var tuningMode = 0

    /**
     * The tag goes through Kotlin's nullable toString, so a button with no tag compares as "null"
     * and does not match. Returning true consumes the long press, and every other view returns
     * false.
     */
    private val longClickListener = OnLongClickListener { v ->
        if (v is ImageButton) {
            val meta = v.tag.toString()
            if (TextUtils.equals(meta, "preset")) {
                savePreset2(v)
                return@OnLongClickListener true
            }
        }
        false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val li: LayoutInflater
        li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated children become children of this RelativeLayout
        // itself.
        binding = TunerViewBinding.inflate(li, this, true)
        frequencyView = binding!!.time
        stationNameView = binding!!.title
        modeButton = binding!!.tuneMode
        if (modeButton != null) {
            modeButton?.setOnLongClickListener(longClickListener)
            modeButton?.setVisibility(VISIBLE)
        }
        modeView = binding!!.chapter
        programmeTypeView = binding!!.rdsProgrammeType
        radioTextView = binding!!.rdsProgrammeTypeMetadata
        // Starting at 1 makes the first mode display show manual.
        tuningMode = 1

        // The main looper makes handleMessage run on the UI thread, whichever thread posts the
        // message.
        handler = Handler(Looper.getMainLooper(), this)
    }

    /**
     * The branch is chosen by the controller's current source type, not by the tuner data. FM
     * divides the frequency by 1,000,000, so 98,100,000 becomes "98.10 MHz". Locale.getDefault can
     * turn the decimal point into a comma.
     */
    private fun updateFromTuner(tuner: TunerStatus) {
        try {
            when (ControllerHolder.getMainControllerInstance().sourceController.currentSourceType) {
                SourceType.FM -> {
                    val rdsData = tuner.rds
                    if (rdsData != null && !rdsData.isEmpty()) {
                        frequencyView?.text =
                            String.format(
                                Locale.getDefault(),
                                "%.2f MHz",
                                (tuner.frequency / 1000000.0f)
                            )
                        if (stationNameView != null) {
                            // Compares against the untrimmed RDS string and skips the write when
                            // it matches. The text it writes drops any leading and trailing
                            // characters at or below a space.
                            if (!TextUtils.equals(stationNameView?.text, rdsData)) {
                                if (stationNameView != null) {
                                    stationNameView?.text = rdsData.trim { it <= ' ' }
                                }
                            }
                        }
                    } else {
                        stationNameView?.text = ""
                        frequencyView?.text =
                            String.format(
                                Locale.getDefault(),
                                "%.2f MHz",
                                (tuner.frequency / 1000000.0f)
                            )
                    }
                }

                SourceType.AM -> {
                    // AM shows no station name, and integer division gives 1,530,000 → "1530 kHz".
                    stationNameView?.text = ""
                    frequencyView?.text =
                        String.format(
                            Locale.getDefault(),
                            "%d kHz",
                            (tuner.frequency / 1000)
                        )
                }

                else -> { }
            }
            // Runs for every source type, including those that leave the labels untouched.
            updateModeDisplay()
        } catch (e: Exception) {
            // Any failure is passed to Timber.d, and the labels keep their previous text.
            Timber.d(e)
        }
    }

    /**
     * In preset mode a presetsPosition above 0 is formatted into the placeholder string, so
     * position 3 shows that string with 3. A position of 0 or below shows the plain preset text.
     */
    private fun updateModeDisplay() {
        when (tuningMode) {
            1 -> {
                modeView?.setText(R.string.TXT_MANUAL_STR)
                // manual mode icon
                modeButton?.setImageResource(2131231016)
            }

            2 -> {
                modeView?.setText(R.string.TXT_AUTO_STR)
                // auto mode icon
                modeButton?.setImageResource(2131231015)
            }

            3 -> {
                // preset mode icon
                modeButton?.setImageResource(2131231017)
                val pos =
                    ControllerHolder.getMainControllerInstance().presetsPosition
                val text = if (pos > 0) String.format(
                    context.getString(R.string.preset_with_placeholder), pos
                ) else context.getString(R.string.TXT_PRESET)
                modeView?.text = text
            }

            else -> {}
        }
    }

    /**
     * Returns true for messages 40 and 20 and false for any other code, so the Handler's own
     * handling gets those.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // RDS data update
            40 -> {
                val data = ControllerHolder.getMainControllerInstance().rdsData
                if (data != null) {
                    // The programme type is written before the switch, so a type-4 update writes
                    // it and then clears it.
                    programmeTypeView?.text = ProgrammeTypes.translateTypeCodeIntoString(
                        context, data.getRdsProgrammeType()
                    )
                    val rdsText = data.rdsData?.trim { it <= ' ' }
                    // Type 1 updates the station name and type 2 the radio text. Type 4 clears all
                    // three labels, and any other type changes only the programme type.
                    when (data.rdsDataType) {
                        1 -> if (stationNameView != null) {
                            if (!TextUtils.equals(
                                    stationNameView?.text,
                                    data.rdsData
                                )
                            ) {
                                stationNameView?.text = rdsText
                            }
                        }

                        2 -> radioTextView?.text = rdsText
                        4 -> {
                            programmeTypeView?.setText("")
                            stationNameView?.setText("")
                            radioTextView?.setText("")
                        }
                    }
                } else {
                    // With no RDS data held by the controller, all three RDS labels are blanked.
                    programmeTypeView?.setText("")
                    stationNameView?.setText("")
                    radioTextView?.setText("")
                }
                return true
            }

            // tuner status update
            20 -> {
                val mainController =
                    ControllerHolder.getMainControllerInstance()
                if (mainController != null) {
                    val tunerData = mainController.tuner
                    if (tunerData != null) {
                        updateFromTuner(tunerData)
                        return true
                    }
                }
                // The message counts as handled even when there is no tuner data to show.
                return true
            }
        }
        return false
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

    /**
     * Shows the current tuner state at once rather than waiting for the next message 20. A null
     * listener leaves any click listener set earlier in place.
     */
    fun onEnter(l: View.OnClickListener?) {
        val tuner = ControllerHolder.getMainControllerInstance().tuner
        if (tuner != null) updateFromTuner(tuner)
        if (l != null) {
            modeButton?.setOnClickListener(l)
        }
    }

    // ===== OVERRIDDEN FUNCTIONS ==================================================================
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes, so only this view itself
        // turning VISIBLE triggers a refresh.
        if (changedView == this && visibility == VISIBLE) {
            val tunerData =
                ControllerHolder.getMainControllerInstance().tuner
            if (tunerData != null) {
                updateFromTuner(tunerData)
            }
        }
    }

    // ===== Support functions ======================
    fun setTuningModeText(mode: Int) {
        // Stores the mode and redraws the icon and label at once.
        tuningMode = mode
        updateModeDisplay()
    }

    companion object {
        @JvmStatic
        fun savePreset2(v: View) {
            val c = ControllerHolder.getMainControllerInstance()
            val results =
                c.settingsController.getPresets(c.sourceController.currentSourceType)
            val frequency = c.tuner.frequency
            if (results.size < 15 && !results.contains(frequency)) {
                c.settingsController.savePreset(frequency)
                Toast.makeText(
                    v.context, R.string.TXT_PRESET_SAVED, Toast.LENGTH_LONG
                ).show()
            } else if (results.size >= 15) {
                Toast.makeText(
                    v.context, R.string.TXT_PRESETS_FULL, Toast.LENGTH_LONG
                ).show()
            } else return if (results.contains(frequency)) {
                Toast.makeText(
                    v.context, R.string.TXT_ALREADY_EXISTS, Toast.LENGTH_LONG
                ).show()
            } else {
            }
        }
    }
}
