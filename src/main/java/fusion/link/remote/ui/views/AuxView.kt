/*
 * Shows one signed aux gain on two vertical bars, one for positive and one for negative values,
 * and lets a drag on the bar container set that gain. Gain from the main controller arrives
 * through a main-looper Handler that is registered while the view is attached. updateGain mirrors
 * that gain onto the bars, the title and the floating value label. A touch is turned into a gain
 * from its Y position, drawn at once, and sent through the controller's connection for the current
 * source when the rounded value changes. onEnter pulls the current gain when the screen is shown.
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.binding.AuxViewBinding
import app.controller.ControllerHolder
import app.protocol.AuxGain
import fusion.link.remote.R
import fusion.link.remote.ui.widgets.VerticalSeekBar
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.roundToInt

class AuxView : RelativeLayout, Handler.Callback, View.OnTouchListener {

    private var context: Context? = null

    private var binding: AuxViewBinding? = null

    private var positiveBar: VerticalSeekBar? = null
    private var negativeBar: VerticalSeekBar? = null

    private var gainTitle: TextView? = null
    private var gainValueView: TextView? = null

    private var gainFormat: DecimalFormat? = null

    private var handler: Handler? = null

    /**
     * Sentinel for "nothing sent yet in this gesture". ACTION_DOWN restores it, so the first
     * in-range value of each touch is always sent.
     */
    private var lastAuxGain = Int.MIN_VALUE

    /**
     * Largest magnitude either bar shows, taken from the positive bar's max. The negative bar uses
     * the same scale, and a value of 0 makes every touch compute gain 0.
     */
    private var maxGain = 0f
    private var gain = 0

    constructor(context: Context) : super(context) {
         setupViews(context)
     }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        setupViews(context)
    }

    private fun setupViews(ctx: Context) {
        context = ctx

        val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = AuxViewBinding.inflate(inflater, this@AuxView, true)

        gainFormat = DecimalFormat().apply {
            positivePrefix = "+"
            negativePrefix = "-"
        }

        gainTitle = binding!!.time

        val seek: View = binding!!.seekbarContainer
        seek.setOnTouchListener(this@AuxView)

        gainValueView = binding!!.auxValue

        positiveBar = binding!!.positiveGain
        maxGain = positiveBar?.max?.toFloat() ?: 0f
        positiveBar?.setProgressDrawable(ContextCompat.getDrawable(ctx, R.drawable.progress_vertical_selected))
        // Both bars are disabled so they never handle touches themselves; only the container's
        // onTouch moves them.
        positiveBar?.isEnabled = false

        negativeBar = binding!!.negativeGain
        negativeBar?.setProgressDrawable(ContextCompat.getDrawable(ctx, R.drawable.progress_vertical_selected))
        negativeBar?.isEnabled = false

        // The main looper runs controller messages on the UI thread, where the bars and texts may
        // be changed.
        handler = Handler(Looper.getMainLooper(), this)
    }

    /**
     * Splits one signed gain across the two bars. The bar on the gain's side gets its magnitude
     * and a visible thumb, and the other bar is zeroed with its thumb hidden; at 0 both bars are
     * empty and both thumbs show. For example, gain -4 gives negative progress 4 and positive
     * progress 0.
     */
    private fun updateGain(auxGain: AuxGain) {
        gain = auxGain.gain

        context?.resources?.let { resources ->
            when {
                gain > 0 -> {
                    // The sign is passed separately: only positive gains get "+", because a
                    // negative number already prints its own minus.
                    gainTitle?.let { it.text = String.format(resources.getString(R.string.gain_value_db), "+", gain) }
                    negativeBar?.setProgress(0)
                    positiveBar?.setProgress(gain)
                    negativeBar?.thumb?.alpha = 0
                    positiveBar?.thumb?.alpha = 255
                }
                gain < 0 -> {
                    gainTitle?.let { it.text = String.format(resources.getString(R.string.gain_value_db), "", gain) }
                    positiveBar?.setProgress(0)
                    negativeBar?.setProgress(-gain)
                    negativeBar?.thumb?.alpha = 255
                    positiveBar?.thumb?.alpha = 0
                }
                else -> {
                    gainTitle?.let { it.text = String.format(resources.getString(R.string.gain_value_db), "", gain) }
                    negativeBar?.setProgress(0)
                    positiveBar?.setProgress(0)
                    negativeBar?.thumb?.alpha = 255
                    positiveBar?.thumb?.alpha = 255
                }
            }
        }

        updateGainValueView(gain)
    }

    /**
     * Reloads the selected drawable onto each bar whose current drawable does not equal a freshly
     * loaded one.
     */
    private fun updateProgressDrawables() {
        if (negativeBar?.progressDrawable != context?.let { ContextCompat.getDrawable(it, R.drawable.progress_vertical_selected) }) {
            resetProgressDrawable(negativeBar)
        }

        if (positiveBar?.progressDrawable != context?.let { ContextCompat.getDrawable(it, R.drawable.progress_vertical_selected) }) {
            resetProgressDrawable(positiveBar)
        }
    }

    /**
     * Sets progress to 0, swaps the drawable and copies the old bounds onto it, then restores the
     * saved progress so the new drawable draws the same level. A null bar is ignored.
     */
    private fun resetProgressDrawable(bar: VerticalSeekBar?) {
        if (bar == null) return
        val prevProgress = bar.progress
        bar.progress = 0
        val bounds  = bar.progressDrawable.bounds
        bar.progressDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.progress_vertical_selected) }
        bar.progressDrawable.bounds = bounds
        bar.progress = prevProgress
    }

    /**
     * Formats 5 as "+5" and -3 as "-3". The label is shifted up for positive gain and down for
     * negative gain by 22 × the truncated screen density in pixels, so a density of 2.75 gives 44
     * px. A gain of 0 hides the label.
     */
    private fun updateGainValueView(i: Int) {
        gainValueView?.let { it.text = gainFormat?.format(i.toLong()) }

        val params  = gainValueView?.layoutParams as FrameLayout.LayoutParams

        if (i < 0) {
            params.bottomMargin = Resources.getSystem().displayMetrics.density.toInt() * -22
            gainValueView?.visibility = VISIBLE
        } else if (i > 0) {
            params.bottomMargin = Resources.getSystem().displayMetrics.density.toInt() * 22
            gainValueView?.visibility = VISIBLE
        } else {
            gainValueView?.visibility = INVISIBLE
        }
    }

    /**
     * Handles only message 21: it applies the controller's aux gain when both the controller and
     * the gain exist. Returning false lets the Handler still run its own handling.
     */
    override fun handleMessage(msg: Message): Boolean {

        val controller = ControllerHolder.getMainControllerInstance()

        when (msg.what) {
            // aux gain update
            21 -> if (controller != null) {
                val auxGain = controller.auxGain
                if (auxGain != null) {
                    updateGain(auxGain)
                }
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
     * With no controller gain it takes 0 and leaves the bars unchanged; it then rewrites the
     * title, adding "+" only for positive gain.
     */
    fun onEnter() {
        val gainValue: AuxGain? = ControllerHolder.getMainControllerInstance().auxGain
        val resources = context?.resources

        if (gainValue != null) {
            gain = ControllerHolder.getMainControllerInstance().auxGain.gain
            updateGain(gainValue)
            updateProgressDrawables()
        } else gain = 0

        if (gain > 0) {
            gainTitle?.text = resources?.let { String.format(it.getString(R.string.gain_value_db), "+", gain) }
        } else {
            gainTitle!!.text = resources?.let { String.format(it.getString(R.string.gain_value_db), "", gain) }
        }
    }

    /**
     * Maps the touch Y inside the padded container to a gain. The top half runs from maxGain at
     * the top down to 0 at the middle, and the bottom half runs from 0 down to -maxGain. With
     * height 200 and maxGain 10, leg is 100: y 50 gives 10 - 0.1 × 50 = 5, and y 150 gives -5.
     * Positions outside both halves give 0 without moving the bars. It always returns true, so the
     * container keeps getting the gesture.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var f: Float

        if (positiveBar == null || negativeBar == null) return false

        val connection = ControllerHolder.getMainControllerInstance().connection
        val source = ControllerHolder.getMainControllerInstance().sourceController.currentSourceID

        val touchSlop = ViewConfiguration.get(v.context).scaledTouchSlop
        val height = v.height - v.paddingTop - v.paddingBottom

        // Integer division makes leg a whole number, so the middle branch matches only an exact
        // reading such as 100.0.
        val leg = (height / 2).toFloat()
        var y = event.y

        if (event.action == MotionEvent.ACTION_DOWN) {
            lastAuxGain = Int.MIN_VALUE
        }

        if (event.action == MotionEvent.ACTION_UP) {
            // Readings just above the top, down to -5, are clamped to 0, which is full positive
            // gain.
            if (y < leg && y > -5f) {
                if (y < 0f) {
                    y = 0f
                }

                f = maxGain - (maxGain / leg) * y

                updateProgressDrawables()

                resetProgressDrawable(positiveBar)
                positiveBar?.setProgress(f.roundToInt())
                positiveBar?.getThumb()?.setAlpha(255)
                negativeBar?.getThumb()?.setAlpha(0)
                negativeBar?.setProgress(0)
            } else if (y < height.toFloat() + maxGain && y > leg) {
                // Readings past the bottom are clamped to height - 1. With the numbers above, y
                // 199 gives -9.9, which shows as 10 on the negative bar and is sent as -10.
                if (y > height.toFloat()) {
                    y = (height - 1).toFloat()
                }

                f = -((maxGain / leg) * (y - leg.toFloat()))

                updateProgressDrawables()

                resetProgressDrawable(negativeBar)
                negativeBar?.setProgress((-f).roundToInt())
                negativeBar?.getThumb()?.setAlpha(255)
                positiveBar?.getThumb()?.setAlpha(0)
                positiveBar?.setProgress(0)
            }

            else if (y == leg) {
                negativeBar?.getThumb()?.setAlpha(255)
                positiveBar?.getThumb()?.setAlpha(255)
                negativeBar?.setProgress(0)
                positiveBar?.setProgress(0)

                f = 0f
            } else f = 0f

            // A value is sent only if it differs from the last one sent in this gesture and y lies
            // strictly between 0 and height. A reading clamped to 0 therefore redraws the bars but
            // sends nothing.
            if ((lastAuxGain == Int.MIN_VALUE || lastAuxGain != f.roundToInt()) && y > 0.0f && y < height.toFloat()) {
                lastAuxGain = f.roundToInt()
                updateGainValueView(lastAuxGain)
                connection?.setAuxGain(source, lastAuxGain)
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // Moves take effect only when the raw screen Y exceeds the system touch slop; other
            // moves leave the bars unchanged.
            if (abs(event.rawY) > touchSlop) {
                if (y < leg && y > -5.0f) {
                    if (y < 0.0f) {
                        y = 0.0f
                    }

                    f = maxGain - (maxGain / leg) * y

                    updateProgressDrawables()

                    resetProgressDrawable(positiveBar)
                    positiveBar?.setProgress(f.roundToInt())
                    positiveBar?.getThumb()?.setAlpha(255)
                    negativeBar?.getThumb()?.setAlpha(0)
                    negativeBar?.setProgress(0)
                } else if (y < height.toFloat() + maxGain && y > leg) {
                    if (y > height.toFloat()) {
                        y = (height - 1).toFloat()
                    }

                    f = -((maxGain / leg) * (y - leg.toFloat()))

                    updateProgressDrawables()

                    resetProgressDrawable(negativeBar)
                    negativeBar?.setProgress((-f).roundToInt())
                    negativeBar?.getThumb()?.setAlpha(255)
                    positiveBar?.getThumb()?.setAlpha(0)
                    positiveBar?.setProgress(0)
                } else if (y == leg) {
                    negativeBar?.getThumb()?.setAlpha(255)
                    positiveBar?.getThumb()?.setAlpha(255)

                    negativeBar?.setProgress(0)
                    positiveBar?.setProgress(0)

                    f = 0.0f
                } else f = 0.0f

                if ((lastAuxGain == Int.MIN_VALUE || lastAuxGain != f.roundToInt()) && y > 0.0f && y < height.toFloat()) {
                    lastAuxGain = f.roundToInt()
                    updateGainValueView(lastAuxGain)
                    connection?.setAuxGain(source, lastAuxGain)
                }
            }
        }

        return true
    }
}
