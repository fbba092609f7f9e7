/*
 * Draws a single drawable over the whole view and uses the drawable's level to show progress. The
 * constructor reads the size bounds, max and progress from the style. Every progress or max change
 * goes through refreshProgress, which sets the level from the scale and then calls
 * setThumbPosition. onMeasure sizes the view from the drawable's intrinsic size, clamped to the
 * min and max bounds. State changes and invalidation requests from the drawable come back through
 * drawableStateChanged and verifyDrawable.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Arrays;

/**
 * Progress bar that fills from the bottom up: the progress drawable (or its android:id/progress
 * layer) gets the level progress / max * 10000, which a vertical clip drawable shows as the
 * filled part. Every change of progress ends in setThumbPosition, which the seek bar overrides.
 */
public class VerticalProgressBar extends View {
    /**
     * This is the highest Drawable level and is reached when progress equals max. For example,
     * progress 30 of max 120 gives scale 0.25 and level 2500.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * The framework attributes read from the layout and the style, sorted by id as
     * obtainStyledAttributes needs them.
     */
    private static final int[] ATTRS = sortedAttrs();

    /**
     * Size bounds in pixels. The constructor gives them defaults of 24 and 48 before the style can
     * override them, and onMeasure clamps the drawable's intrinsic size into them.
     */
    int minWidth;
    int maxWidth;
    int minHeight;
    int maxHeight;

    private int progress;
    private int max;
    private Drawable progressDrawable;
    private Drawable currentDrawable;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * Defaults are set before the attributes are read, so each getter falls back to them when the
     * layout and style leave an attribute out.
     */
    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        max = 100;
        minWidth = 24;
        maxWidth = 48;
        minHeight = 24;
        maxHeight = 48;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
        // indexOf gives the attribute's position in ATTRS, which is the index the TypedArray uses.
        Drawable drawable = a.getDrawable(indexOf(android.R.attr.progressDrawable));
        if (drawable != null) {
            setProgressDrawable(drawable);
        }
        minWidth = a.getDimensionPixelSize(indexOf(android.R.attr.minWidth), minWidth);
        maxWidth = a.getDimensionPixelSize(indexOf(android.R.attr.maxWidth), maxWidth);
        minHeight = a.getDimensionPixelSize(indexOf(android.R.attr.minHeight), minHeight);
        maxHeight = a.getDimensionPixelSize(indexOf(android.R.attr.maxHeight), maxHeight);
        // max is set before progress, so the styled progress is clamped to the final max. For
        // example, progress 150 with max 100 becomes 100.
        setMax(a.getInt(indexOf(android.R.attr.max), max));
        setProgress(a.getInt(indexOf(android.R.attr.progress), progress));
        a.recycle();
    }

    private static int[] sortedAttrs() {
        int[] attrs = {android.R.attr.progressDrawable, android.R.attr.minWidth, android.R.attr.maxWidth,
                android.R.attr.minHeight, android.R.attr.maxHeight, android.R.attr.max, android.R.attr.progress};
        Arrays.sort(attrs);
        return attrs;
    }

    /**
     * binarySearch needs ATTRS sorted. Every id looked up here is in the array, so the index is
     * never negative.
     */
    private static int indexOf(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    /**
     * Called with the new scale (progress / max, 0 to 1) after every change of progress or max.
     */
    void setThumbPosition(float scale, boolean fromUser) {
        // This only redraws. The scale and fromUser arguments are there for overriding classes.
        invalidate();
    }

    private void refreshProgress(boolean fromUser) {
        // A max of 0 gives scale 0 instead of dividing by zero.
        float scale = max > 0 ? (float) progress / max : 0f;
        Drawable drawable = currentDrawable;
        if (drawable != null) {
            // For a layered drawable only the progress layer gets the level, so the other layers
            // keep their own look. Any other drawable gets the level as a whole.
            Drawable progressLayer = drawable instanceof LayerDrawable
                    ? ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress) : null;
            (progressLayer != null ? progressLayer : drawable).setLevel((int) (scale * MAX_LEVEL));
        }
        // This runs even when there is no drawable, so overriding classes still hear about every
        // change.
        setThumbPosition(scale, fromUser);
    }

    /**
     * Clamps to 0..max. Nothing is refreshed when the progress does not change.
     */
    synchronized void setProgressFromUser(int value, boolean fromUser) {
        // For example, -5 becomes 0, and 130 with max 100 becomes 100.
        int clamped = Math.max(0, Math.min(value, max));
        if (clamped != progress) {
            progress = clamped;
            refreshProgress(fromUser);
        }
    }

    public synchronized void setProgress(int value) {
        // Changes made from code are always reported with fromUser false.
        setProgressFromUser(value, false);
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * A negative max counts as 0; a progress above the new max is cut back to it.
     */
    public synchronized void setMax(int value) {
        max = Math.max(0, value);
        if (progress > max) {
            progress = max;
        }
        // Unlike setProgressFromUser, this refreshes every time, even when neither value changed.
        refreshProgress(false);
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    Drawable getCurrentProgressDrawable() {
        return currentDrawable;
    }

    public void setProgressDrawable(Drawable drawable) {
        // Stops the old drawable from invalidating this view. When the same drawable is passed
        // again this is skipped, so it keeps its callback.
        if (progressDrawable != null && progressDrawable != drawable) {
            progressDrawable.setCallback(null);
        }
        if (drawable != null) {
            drawable.setCallback(this);
        }
        progressDrawable = drawable;
        // Both fields hold the same drawable. Leveling, measuring and drawing all use
        // currentDrawable.
        currentDrawable = drawable;
        refreshProgress(false);
        // A new drawable can have a different intrinsic size, and onMeasure depends on it.
        requestLayout();
    }

    /**
     * Mirrors View's own check: a parent that delays the pressed state of its children scrolls.
     */
    public boolean isInScrollingContainer() {
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            // Keeps walking up until it reaches a parent that is not a ViewGroup. If no ancestor
            // delays the pressed state, the result is false.
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (progressDrawable != null && progressDrawable.isStateful()) {
            // Passes states such as pressed or focused on to the drawable, so state-dependent
            // layers can change.
            progressDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Without this, invalidate calls from the progress drawable would not redraw this view.
        return drawable == progressDrawable || super.verifyDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (currentDrawable != null) {
            // The drawable fills the whole view; padding is not applied.
            currentDrawable.setBounds(0, 0, width, height);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        if (currentDrawable != null) {
            // For example, an intrinsic width of 100 gives 48, and a drawable with no intrinsic
            // size (-1) gives 24. With no drawable the wanted size is 0.
            width = Math.max(minWidth, Math.min(maxWidth, currentDrawable.getIntrinsicWidth()));
            height = Math.max(minHeight, Math.min(maxHeight, currentDrawable.getIntrinsicHeight()));
        }
        // resolveSize lets an EXACTLY spec win and caps the size at an AT_MOST spec.
        setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentDrawable != null) {
            currentDrawable.draw(canvas);
        }
    }
}
