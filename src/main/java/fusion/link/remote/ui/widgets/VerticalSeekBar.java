/*
 * Wraps AbsVerticalSeekBar with one listener. Each setThumbPosition call is reported as
 * onProgressChanged, with the current progress and the fromUser flag. startTracking and
 * stopTracking become the touch-tracking callbacks. In every case the superclass runs first and
 * the listener after it.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical seek bar with a change listener. It takes the thumb and track of the theme's seek bar
 * style unless the layout sets its own.
 */
public class VerticalSeekBar extends AbsVerticalSeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private OnSeekBarChangeListener onSeekBarChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        // The one-argument constructor goes straight to super(context), so it does not pass the
        // seek bar style itself.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old one, and null removes it.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    @Override
    void setThumbPosition(float scale, boolean fromUser) {
        // Super runs first, so the listener reads the progress after the superclass has handled
        // the change.
        super.setThumbPosition(scale, fromUser);
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    void startTracking() {
        super.startTracking();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    void stopTracking() {
        super.stopTracking();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }
}
