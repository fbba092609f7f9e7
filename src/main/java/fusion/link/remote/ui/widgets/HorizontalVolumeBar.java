package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class HorizontalVolumeBar extends AppCompatSeekBar {
    private Float touchOffset;

    public HorizontalVolumeBar(Context context) {
        super(context);
    }

    public HorizontalVolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalVolumeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent _event) {
        if (_event.getAction() == MotionEvent.ACTION_DOWN && this.touchOffset == null) {
            // On a down event, stores the distance from the finger to the thumb centre. The offset
            // stays set until the up or cancel event.
            this.touchOffset = Float.valueOf(getThumb().getBounds().centerX() - _event.getX());
        }
        // Shifts the event by the stored distance, so the thumb follows the finger without jumping
        // to it.
        _event.offsetLocation(this.touchOffset.floatValue(), _event.getY());
        if (_event.getAction() == MotionEvent.ACTION_UP || _event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.touchOffset = null;
        }
        return super.onTouchEvent(_event);
    }
}
