/*
 * Image button that keeps a checked flag, exposes it as a drawable state for selectors, and
 * reports it to accessibility services. setChecked acts only on a real change: it refreshes the
 * drawable state, which makes onCreateDrawableState merge in the checked state, and it sends an
 * accessibility event. The delegate set in the constructor marks the node as checkable and copies
 * the current flag into each event and node info.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import fusion.link.remote.R;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {
    private static final int[] DRAWABLE_STATE_CHECKED = {16842912};
    private boolean checked;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        // Uses the imageButtonStyle theme attribute as the default style.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View _view, AccessibilityEvent _event) {
                super.onInitializeAccessibilityEvent(_view, _event);
                _event.setChecked(CheckableImageButton.this.isChecked());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View _view, AccessibilityNodeInfoCompat _info) {
                super.onInitializeAccessibilityNodeInfo(_view, _info);
                _info.setCheckable(true);
                _info.setChecked(CheckableImageButton.this.isChecked());
            }
        });
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks the superclass for one extra slot so that the checked state fits into the returned
        // array.
        if (this.checked) {
            return View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), DRAWABLE_STATE_CHECKED);
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void setChecked(boolean _checked) {
        if (this.checked != _checked) {
            this.checked = _checked;
            refreshDrawableState();
            sendAccessibilityEvent(2048);
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }
}
