/*
 * A ViewPager whose touch handling can be turned off. While swiping is off, both touch hooks
 * return false without asking the ViewPager, so drags go to the child views and the pager never
 * starts a page drag.
 */
package fusion.link.remote.ui.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; pages then change only through the tabs or code.
 */
public class SwipeLockableViewPager extends ViewPager {
    /**
     * Starts true, so the pager acts like a plain ViewPager until setSwipePagingEnabled(false) is
     * called.
     */
    private boolean swipePagingEnabled = true;

    public SwipeLockableViewPager(Context context) {
        super(context);
    }

    public SwipeLockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipePagingEnabled(boolean enabled) {
        swipePagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits: when swiping is off, super is never called, so ViewPager never
        // begins tracking the gesture.
        return swipePagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipePagingEnabled && super.onTouchEvent(event);
    }
}
