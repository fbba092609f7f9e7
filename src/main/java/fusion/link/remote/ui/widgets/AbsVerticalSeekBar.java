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

/**
 * Vertical seek bar where progress grows upward: the bottom edge is 0 and the top edge is
 * getMax(). It handles touch, keys and thumb layout on top of VerticalProgressBar.
 */
public class AbsVerticalSeekBar extends VerticalProgressBar {
    private boolean dragging;
    private int keyProgressIncrement;
    private Drawable thumb;
    private int thumbOffset;
    /**
     * Only the three-argument constructor sets this. Otherwise it stays 0, so inside a scrolling
     * container any vertical movement starts a drag.
     */
    private int touchSlop;
    private float touchDownY;
    boolean touchEnabled;

    public AbsVerticalSeekBar(Context _context) {
        super(_context);
        this.touchEnabled = true;
        this.keyProgressIncrement = 1;
    }

    /**
     * Places the thumb vertically for a scale in [0, 1]. A horizontal offset of Integer.MIN_VALUE
     * keeps the thumb's current left and right edges.
     */
    private void layoutThumb(int _height, Drawable _thumb, float _scale, int _horizontalOffset) {
        int THUMB_WIDTH = _thumb.getIntrinsicWidth();
        int THUMB_HEIGHT = _thumb.getIntrinsicHeight();
        int PAD_BOTTOM = 0 + 0;
        int PAD_TOP = 0 + 0;
        int AVAILABLE_HEIGHT = (_height + PAD_BOTTOM) - PAD_TOP;
        // Scale 1 puts the thumb top at 0, and scale 0 puts it at the bottom. For example, height
        // 200, thumb height 20, offset 10 and scale 0.25 give (0.75 * (20 + 180)) = 150.
        int TOP_OFFSET = (int) ((1.0f - _scale) * ((this.thumbOffset * 2) + (AVAILABLE_HEIGHT - THUMB_HEIGHT)));
        int LEFT = _horizontalOffset;
        int RIGHT = LEFT + THUMB_WIDTH;
        if (_horizontalOffset == Integer.MIN_VALUE) {
            Rect OLD_BOUNDS = _thumb.getBounds();
            LEFT = OLD_BOUNDS.left;
            RIGHT = OLD_BOUNDS.right;
        }
        _thumb.setBounds(LEFT, TOP_OFFSET, RIGHT, TOP_OFFSET + THUMB_HEIGHT);
    }

    /**
     * Maps the touch height, measured from the bottom edge, to progress. getMax() must be above 0
     * for SCALE to be a finite number.
     */
    private void updateProgressFromEvent(MotionEvent _event) {
        int HEIGHT = getHeight();
        int AVAILABLE_HEIGHT = HEIGHT - 0;
        float SCALE = ((float) getProgress()) / getMax();
        int THUMB_POS = ((int) ((AVAILABLE_HEIGHT * SCALE) + 0)) + 0;
        boolean ON_THUMB = false;
        // For example, height 400 and progress 50 of 100 give THUMB_POS 200. A touch at y = 100
        // gives UP 300, which is in range, so progress becomes 75.
        int UP = HEIGHT - ((int) _event.getY());
        float SCALE2;
        // Touches farther than 200 px from the current thumb position are ignored.
        if (Math.abs(UP - THUMB_POS) > 200) {
            SCALE2 = 0.0f;
        } else {
            // Touches below the bottom clamp to 0, and touches above the top clamp to 1.
            if (UP < 0) {
                SCALE2 = 0.0f;
            } else {
                SCALE2 = UP > AVAILABLE_HEIGHT ? 1.0f : (UP - 0) / (float) AVAILABLE_HEIGHT;
            }
            ON_THUMB = true;
        }
        float NEW_PROGRESS = (SCALE2 * getMax()) + 0.0f;
        if (ON_THUMB) {
            if (_event.getAction() == MotionEvent.ACTION_UP) {
                // On release, only apply the value when it is close to the current progress.
                if (Math.abs(getProgress() - NEW_PROGRESS) < 5.0f) {
                    setProgressFromUser((int) NEW_PROGRESS, true);
                }
            } else {
                setProgressFromUser((int) NEW_PROGRESS, true);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The progress drawable is forced fully opaque whatever the view state, including
        // disabled.
        Drawable PROGRESS = getProgressDrawable();
        if (PROGRESS != null) {
            PROGRESS.setAlpha(255);
        }
        Drawable THUMB = this.thumb;
        if (THUMB != null && THUMB.isStateful()) {
            int[] STATE = getDrawableState();
            this.thumb.setState(STATE);
        }
    }

    /**
     * Passes Integer.MIN_VALUE so that only the vertical position changes. The horizontal
     * placement comes from onSizeChanged.
     */
    @Override
    void setThumbPosition(float _value, boolean _canNotify) {
        Drawable THUMB = this.thumb;
        if (THUMB != null) {
            int HEIGHT = getHeight();
            layoutThumb(HEIGHT, THUMB, _value, Integer.MIN_VALUE);
            invalidate();
        }
    }

    public Drawable getThumb() {
        return this.thumb;
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    void startTracking() {
        this.dragging = true;
    }

    void stopTracking() {
        this.dragging = false;
    }

    @Override
    protected synchronized void onDraw(Canvas _canvas) {
        super.onDraw(_canvas);
        Drawable THUMB = this.thumb;
        if (THUMB != null) {
            // The upward shift by thumbOffset pairs with the 2 * thumbOffset in layoutThumb, so
            // the thumb can reach past both ends. save/restore keeps the shift off later drawing.
            _canvas.save();
            int OFFSET = 0 - this.thumbOffset;
            _canvas.translate(0, OFFSET);
            THUMB.draw(_canvas);
            _canvas.restore();
        }
    }

    @Override
    public boolean onKeyDown(int _keycode, KeyEvent _event) {
        int PROGRESS = getProgress();
        // 19 is DPAD_UP and 20 is DPAD_DOWN. Each consumes the key only while progress is short of
        // that end; otherwise the key goes to super.
        if (_keycode != 19) {
            if (_keycode == 20 && PROGRESS > 0) {
                setProgressFromUser(PROGRESS - this.keyProgressIncrement, true);
                return true;
            }
        } else if (PROGRESS < getMax()) {
            setProgressFromUser(PROGRESS + this.keyProgressIncrement, true);
            return true;
        }
        return super.onKeyDown(_keycode, _event);
    }

    @Override
    protected synchronized void onMeasure(int _width, int _height) {
        Drawable PROGRESS = getCurrentProgressDrawable();
        Drawable THUMB = this.thumb;
        // Measured width is the thumb width alone. Height is the progress drawable height clamped
        // to minHeight..maxHeight, and resolveSize then applies the parent's spec.
        int THUMB_WIDTH = THUMB == null ? 0 : THUMB.getIntrinsicWidth();
        int DIALOG_WIDTH = 0;
        int DIALOG_HEIGHT = 0;
        if (PROGRESS != null) {
            Math.max(minWidth, Math.min(maxWidth, PROGRESS.getIntrinsicWidth()));
            DIALOG_WIDTH = Math.max(THUMB_WIDTH, 0);
            DIALOG_HEIGHT = Math.max(minHeight, Math.min(maxHeight, PROGRESS.getIntrinsicHeight()));
        }
        int DIALOG_WIDTH2 = DIALOG_WIDTH + 0;
        int DIALOG_HEIGHT2 = DIALOG_HEIGHT + 0;
        setMeasuredDimension(View.resolveSize(DIALOG_WIDTH2, _width), View.resolveSize(DIALOG_HEIGHT2, _height));
    }

    @Override
    protected void onSizeChanged(int _width, int _height, int _oldWidth, int _oldHeight) {
        Drawable PROGRESS = getCurrentProgressDrawable();
        Drawable THUMB = this.thumb;
        int THUMB_WIDTH = THUMB == null ? 0 : THUMB.getIntrinsicWidth();
        int MAX_WIDTH = this.maxWidth;
        int VERTICAL_PADDING = 0 + 0;
        int AVAILABLE_WIDTH = Math.min(MAX_WIDTH, _width - VERTICAL_PADDING);
        int MAX = getMax();
        // A max of 0 gives scale 0 here instead of dividing by zero.
        float MAX2 = MAX > 0 ? ((float) getProgress()) / MAX : 0.0f;
        // A thumb wider than the track is pinned at left 0 and not centred.
        if (THUMB_WIDTH > AVAILABLE_WIDTH) {
            if (THUMB != null) {
                layoutThumb(_height, THUMB, MAX2, 0);
            }
            if (PROGRESS != null) {
                PROGRESS.setBounds(0, 0, _width - VERTICAL_PADDING, _height - 0);
                return;
            }
            return;
        }
        if (PROGRESS != null) {
            PROGRESS.setBounds(0, 0, _width - VERTICAL_PADDING, _height + 0);
        }
        // Centres the thumb in the track. For example, width 60 and thumb 20 give left 20.
        int LEFT_BOUND = (AVAILABLE_WIDTH - THUMB_WIDTH) / 2;
        if (THUMB != null) {
            layoutThumb(_height, THUMB, MAX2, LEFT_BOUND);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent _event) {
        // Returning false lets the events go to other handlers.
        if (!this.touchEnabled || !isEnabled()) {
            return false;
        }
        int ACTION = _event.getAction();
        // Actions 0 to 3 are DOWN, UP, MOVE and CANCEL.
        if (ACTION != 0) {
            if (ACTION != 1) {
                if (ACTION != 2) {
                    if (ACTION == 3) {
                        if (this.dragging) {
                            stopTracking();
                            setPressed(false);
                        }
                        invalidate();
                    }
                } else if (!this.dragging) {
                    if (Math.abs(_event.getY() - this.touchDownY) > this.touchSlop) {
                        setPressed(true);
                        Drawable THUMB = this.thumb;
                        if (THUMB != null) {
                            invalidate(THUMB.getBounds());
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
                    // A tap without a drag still sets progress, within the limits of
                    // updateProgressFromEvent.
                    startTracking();
                    updateProgressFromEvent(_event);
                    stopTracking();
                }
                invalidate();
            }
        } else if (super.isInScrollingContainer()) {
            // Inside a scrolling container a down only records Y. Dragging waits until a move
            // passes touchSlop, so the parent can still scroll.
            this.touchDownY = _event.getY();
        } else {
            setPressed(true);
            Drawable THUMB2 = this.thumb;
            if (THUMB2 != null) {
                invalidate(THUMB2.getBounds());
            }
            startTracking();
            updateProgressFromEvent(_event);
        }
        // Consuming every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setKeyProgressIncrement(int _increment) {
        if (_increment < 0) {
            _increment = -_increment;
        }
        this.keyProgressIncrement = _increment;
    }

    @Override
    public synchronized void setMax(int _max) {
        super.setMax(_max);
        // Keeps key stepping to about 20 steps. For example, max 100 with increment 1 gives
        // round(5.0) = 5, while max 10 keeps 1. The zero check avoids dividing by zero.
        if (this.keyProgressIncrement == 0 || getMax() / this.keyProgressIncrement > 20) {
            setKeyProgressIncrement(Math.max(1, Math.round(getMax() / 20.0f)));
        }
    }

    public void setThumb(Drawable _thumb) {
        if (_thumb != null) {
            // The callback lets the thumb request redraws. The offset defaults to half the thumb
            // height, and a null thumb leaves the offset unchanged.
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
        // The thumb must be accepted here or its own invalidations are ignored.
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
        TypedArray A = _context.obtainStyledAttributes(_attrs, R.styleable.VerticalSeekBarThumb, _defStyle, 0);
        Drawable THUMB = A.getDrawable(0);
        setThumb(THUMB);
        int THUMB_OFFSET = A.getDimensionPixelOffset(1, getThumbOffset());
        // The offset is the attribute value, or half the thumb height by default, minus 12 px.
        setThumbOffset(THUMB_OFFSET - 12);
        A.recycle();
        TypedArray A2 = _context.obtainStyledAttributes(_attrs, R.styleable.VerticalSeekBarDisabledAlpha, 0, 0);
        A2.getFloat(0, 0.5f);
        A2.recycle();
        this.touchSlop = ViewConfiguration.get(_context).getScaledTouchSlop();
    }
}
