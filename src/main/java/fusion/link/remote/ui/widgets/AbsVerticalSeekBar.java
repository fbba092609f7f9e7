/*
 * Vertical seek bar that draws a thumb drawable over the progress drawable from
 * VerticalProgressBar, and turns touches and key presses into progress changes through
 * setProgressFromUser. onSizeChanged sets the progress drawable bounds and places the thumb
 * horizontally. setThumbPosition later moves the thumb only vertically, reusing its current left
 * and right bounds. Touch handling keeps the dragging flag and touchDownY across events, so a down
 * event must come before the move and up events that compare against it. setMax rescales
 * keyProgressIncrement, which onKeyDown uses as its step.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import fusion.link.remote.R;

public class AbsVerticalSeekBar extends VerticalProgressBar {
    /**
     * True between startTracking and stopTracking; it decides whether a move event updates
     * progress at once or must first pass the touch slop.
     */
    private boolean dragging;
    private int keyProgressIncrement;
    private Drawable thumb;
    /**
     * setThumb sets this to half the thumb height; onDraw shifts the thumb up by this many pixels,
     * and layoutThumb adds twice this value to the travel range.
     */
    private int thumbOffset;
    /**
     * Only the three-argument constructor reads the scaled touch slop; with the other constructors
     * it stays 0, so any vertical movement counts as a drag.
     */
    private int touchSlop;
    /**
     * Y of the last down event seen inside a scrolling container; move events are compared with it
     * before dragging starts.
     */
    private float touchDownY;
    /**
     * Checked first in onTouchEvent; when false, touch events are not consumed.
     */
    boolean touchEnabled;

    /**
     * The two- and three-argument constructors set the same defaults, but only the three-argument
     * one reads thumb attributes and touch slop.
     */
    public AbsVerticalSeekBar(Context _context) {
        super(_context);
        this.touchEnabled = true;
        this.keyProgressIncrement = 1;
    }

    /**
     * Places the thumb vertically for the progress fraction _scale, where 1 is the top. Example:
     * height 400, thumb height 40, thumbOffset 20 and scale 0.25 give topOffset = 0.75 * (40 +
     * 360) = 300, so the bounds run from 300 to 340. Passing Integer.MIN_VALUE as
     * _horizontalOffset keeps the thumb's current left and right edges.
     */
    private void layoutThumb(int _height, Drawable _thumb, float _scale, int _horizontalOffset) {
        int thumbWidth = _thumb.getIntrinsicWidth();
        int thumbHeight = _thumb.getIntrinsicHeight();
        int padBottom = 0 + 0;
        int padTop = 0 + 0;
        int availableHeight = (_height + padBottom) - padTop;
        int topOffset = (int) ((1.0f - _scale) * ((this.thumbOffset * 2) + (availableHeight - thumbHeight)));
        int left = _horizontalOffset;
        int right = left + thumbWidth;
        if (_horizontalOffset == Integer.MIN_VALUE) {
            Rect oldBounds = _thumb.getBounds();
            left = oldBounds.left;
            right = oldBounds.right;
        }
        _thumb.setBounds(left, topOffset, right, topOffset + thumbHeight);
    }

    /**
     * Maps the touch height, measured from the bottom edge, to progress. getMax() must be above 0
     * for scale to be a finite number.
     */
    private void updateProgressFromEvent(MotionEvent _event) {
        int height = getHeight();
        int availableHeight = height - 0;
        // thumbPos is the current progress in pixels from the bottom; the 200 px window below is
        // measured from it.
        float scale = ((float) getProgress()) / getMax();
        int thumbPos = ((int) ((availableHeight * scale) + 0)) + 0;
        boolean onThumb = false;
        // For example, height 400 and progress 50 of 100 give thumbPos = 200. A touch at y = 100
        // gives up = 300, which is in range, so progress becomes 75.
        int up = height - ((int) _event.getY());
        float scale2;
        // Touches farther than 200 px from the current thumb position are ignored.
        if (Math.abs(up - thumbPos) > 200) {
            scale2 = 0.0f;
        } else {
            // Inside the window, up is clamped: below the bottom gives 0, and above the height
            // gives 1.
            if (up < 0) {
                scale2 = 0.0f;
            } else {
                scale2 = up > availableHeight ? 1.0f : (up - 0) / (float) availableHeight;
            }
            onThumb = true;
        }
        float newProgress = (scale2 * getMax()) + 0.0f;
        // onThumb is set only in the near branch, so a far touch changes nothing, even though
        // scale2 was set to 0.
        if (onThumb) {
            if (_event.getAction() == MotionEvent.ACTION_UP) {
                // On release, only apply the value when it is close to the current progress.
                if (Math.abs(getProgress() - newProgress) < 5.0f) {
                    setProgressFromUser((int) newProgress, true);
                }
            } else {
                setProgressFromUser((int) newProgress, true);
            }
        }
    }

    /**
     * Keeps the progress drawable fully opaque in every state, and passes the view's drawable
     * state to a stateful thumb so its look follows the setPressed calls from touch handling.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progress = getProgressDrawable();
        if (progress != null) {
            progress.setAlpha(255);
        }
        Drawable thumb = this.thumb;
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            this.thumb.setState(state);
        }
    }

    /**
     * Takes a progress fraction and moves the thumb only vertically, keeping the horizontal bounds
     * set by onSizeChanged; it does nothing until a thumb is set.
     */
    @Override
    void setThumbPosition(float _value, boolean _canNotify) {
        Drawable thumb = this.thumb;
        if (thumb != null) {
            int height = getHeight();
            layoutThumb(height, thumb, _value, Integer.MIN_VALUE);
            invalidate();
        }
    }

    public Drawable getThumb() {
        return this.thumb;
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    /**
     * startTracking and stopTracking only flip dragging; onTouchEvent pairs them around
     * updateProgressFromEvent.
     */
    void startTracking() {
        this.dragging = true;
    }

    void stopTracking() {
        this.dragging = false;
    }

    /**
     * Draws the thumb after the progress drawable so it sits on top, shifted up by thumbOffset;
     * save and restore keep the translation from reaching later drawing.
     */
    @Override
    protected synchronized void onDraw(Canvas _canvas) {
        super.onDraw(_canvas);
        Drawable thumb = this.thumb;
        if (thumb != null) {
            _canvas.save();
            int offset = 0 - this.thumbOffset;
            _canvas.translate(0, offset);
            thumb.draw(_canvas);
            _canvas.restore();
        }
    }

    /**
     * Key code 19 adds keyProgressIncrement while progress is below max, and key code 20 subtracts
     * it while progress is above 0. Other keys, and keys at a limit, go to the superclass. The
     * step is not clamped here: progress 98 with step 5 asks for 103, and the range is left to
     * setProgressFromUser.
     */
    @Override
    public boolean onKeyDown(int _keycode, KeyEvent _event) {
        int progress = getProgress();
        if (_keycode != 19) {
            if (_keycode == 20 && progress > 0) {
                setProgressFromUser(progress - this.keyProgressIncrement, true);
                return true;
            }
        } else if (progress < getMax()) {
            setProgressFromUser(progress + this.keyProgressIncrement, true);
            return true;
        }
        return super.onKeyDown(_keycode, _event);
    }

    /**
     * The desired width is the thumb's intrinsic width, and the desired height is the progress
     * drawable's intrinsic height clamped to minHeight..maxHeight. Both stay 0 when no progress
     * drawable is set, even if there is a thumb; View.resolveSize then fits them to the parent's
     * measure specs.
     */
    @Override
    protected synchronized void onMeasure(int _width, int _height) {
        Drawable progress = getCurrentProgressDrawable();
        Drawable thumb = this.thumb;
        int thumbWidth = thumb == null ? 0 : thumb.getIntrinsicWidth();
        int dialogWidth = 0;
        int dialogHeight = 0;
        if (progress != null) {
            Math.max(minWidth, Math.min(maxWidth, progress.getIntrinsicWidth()));
            dialogWidth = Math.max(thumbWidth, 0);
            dialogHeight = Math.max(minHeight, Math.min(maxHeight, progress.getIntrinsicHeight()));
        }
        int dialogWidth2 = dialogWidth + 0;
        int dialogHeight2 = dialogHeight + 0;
        setMeasuredDimension(View.resolveSize(dialogWidth2, _width), View.resolveSize(dialogHeight2, _height));
    }

    /**
     * Lays out for the new size using the current progress fraction, or 0 when max is 0 or less.
     * If the thumb is wider than the available width (the view width capped at maxWidth), it goes
     * at left 0; otherwise it is centred, so width 60 and thumb 20 give left 20. The progress
     * drawable fills the whole view in both cases.
     */
    @Override
    protected void onSizeChanged(int _width, int _height, int _oldWidth, int _oldHeight) {
        Drawable progress = getCurrentProgressDrawable();
        Drawable thumb = this.thumb;
        int thumbWidth = thumb == null ? 0 : thumb.getIntrinsicWidth();
        int maxWidth = this.maxWidth;
        int verticalPadding = 0 + 0;
        int availableWidth = Math.min(maxWidth, _width - verticalPadding);
        int max = getMax();
        float max2 = max > 0 ? ((float) getProgress()) / max : 0.0f;
        if (thumbWidth > availableWidth) {
            if (thumb != null) {
                layoutThumb(_height, thumb, max2, 0);
            }
            if (progress != null) {
                progress.setBounds(0, 0, _width - verticalPadding, _height - 0);
                return;
            }
            return;
        }
        if (progress != null) {
            progress.setBounds(0, 0, _width - verticalPadding, _height + 0);
        }
        int leftBound = (availableWidth - thumbWidth) / 2;
        if (thumb != null) {
            layoutThumb(_height, thumb, max2, leftBound);
        }
    }

    /**
     * Returns false when touch or the view is disabled; otherwise it consumes every event. Action
     * 0 starts a drag at once, unless the view is in a scrolling container, where it only records
     * touchDownY so a scroll is not taken as a seek. Action 2 starts the drag once the finger has
     * moved more than touchSlop vertically, or updates progress while dragging. Action 1 applies a
     * final update, and action 3 ends a drag without changing progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent _event) {
        if (!this.touchEnabled || !isEnabled()) {
            return false;
        }
        int action = _event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        if (this.dragging) {
                            stopTracking();
                            setPressed(false);
                        }
                        invalidate();
                    }
                } else if (!this.dragging) {
                    if (Math.abs(_event.getY() - this.touchDownY) > this.touchSlop) {
                        setPressed(true);
                        Drawable thumb = this.thumb;
                        if (thumb != null) {
                            invalidate(thumb.getBounds());
                        }
                        startTracking();
                        updateProgressFromEvent(_event);
                    }
                } else {
                    updateProgressFromEvent(_event);
                }
            } else {
                if (this.dragging) {
                    updateProgressFromEvent(_event);
                    stopTracking();
                    setPressed(false);
                } else {
                    // A tap with no drag still gets one update on release, and the release rule in
                    // updateProgressFromEvent accepts it only if it lies within 5 of the current
                    // progress.
                    startTracking();
                    updateProgressFromEvent(_event);
                    stopTracking();
                }
                invalidate();
            }
        } else if (super.isInScrollingContainer()) {
            this.touchDownY = _event.getY();
        } else {
            setPressed(true);
            Drawable thumb2 = this.thumb;
            if (thumb2 != null) {
                invalidate(thumb2.getBounds());
            }
            startTracking();
            updateProgressFromEvent(_event);
        }
        return true;
    }

    /**
     * Stores the absolute value, so -3 becomes 3; 0 is kept, and setMax then replaces it.
     */
    public void setKeyProgressIncrement(int _increment) {
        if (_increment < 0) {
            _increment = -_increment;
        }
        this.keyProgressIncrement = _increment;
    }

    /**
     * Keeps about 20 key steps across the range at most. With max 1000 and step 1, 1000 / 1 > 20,
     * so the step becomes round(50.0) = 50. A step of 0 is replaced as well, and the new step is
     * never below 1.
     */
    @Override
    public synchronized void setMax(int _max) {
        super.setMax(_max);
        if (this.keyProgressIncrement == 0 || getMax() / this.keyProgressIncrement > 20) {
            setKeyProgressIncrement(Math.max(1, Math.round(getMax() / 20.0f)));
        }
    }

    /**
     * Registers the view as the drawable's callback so that verifyDrawable accepts its redraw
     * requests, and resets thumbOffset to half the thumb height; a null thumb leaves the old
     * offset.
     */
    public void setThumb(Drawable _thumb) {
        if (_thumb != null) {
            _thumb.setCallback(this);
            this.thumbOffset = _thumb.getIntrinsicHeight() / 2;
        }
        this.thumb = _thumb;
        invalidate();
    }

    public void setThumbOffset(int _dif) {
        this.thumbOffset = _dif;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable _drawable) {
        return _drawable == this.thumb || super.verifyDrawable(_drawable);
    }

    public AbsVerticalSeekBar(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        this.touchEnabled = true;
        this.keyProgressIncrement = 1;
    }

    public AbsVerticalSeekBar(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
        this.touchEnabled = true;
        this.keyProgressIncrement = 1;
        // Reads the thumb drawable at index 0 and an offset at index 1, defaulting to the half
        // height that setThumb has just set; 12 is then subtracted from whichever offset applies.
        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.VerticalSeekBarThumb, _defStyle, 0);
        Drawable thumb = a.getDrawable(0);
        setThumb(thumb);
        int thumbOffset = a.getDimensionPixelOffset(1, getThumbOffset());
        setThumbOffset(thumbOffset - 12);
        a.recycle();
        TypedArray a2 = _context.obtainStyledAttributes(_attrs, R.styleable.VerticalSeekBarDisabledAlpha, 0, 0);
        a2.getFloat(0, 0.5f);
        a2.recycle();
        this.touchSlop = ViewConfiguration.get(_context).getScaledTouchSlop();
    }
}
