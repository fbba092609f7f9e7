/*
 * Holds the expanded flag and an expanded-component id hint for an expandable view, and saves them
 * into or restores them from a Bundle under fixed keys. Restoring an expanded state also tells a
 * CoordinatorLayout parent that this view's dependents changed.
 */
package ui.expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandableViewHelper
{
    private int expandedComponentIdHint;
    private boolean expanded;
    private final View view;

    public ExpandableViewHelper(ExpandableWidget expandable) {
        this.expanded = false;
        this.expandedComponentIdHint = 0;
        // The widget must itself be a View, or this cast throws ClassCastException.
        this.view = (View)expandable;
    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void onRestoreInstanceState(Bundle state) {
        // Missing keys fall back to collapsed and hint 0, the same as the constructor defaults.
        this.expanded = state.getBoolean("expanded", false);
        this.expandedComponentIdHint = state.getInt("expandedComponentIdHint", 0);
        // Only an expanded restore notifies the parent; a collapsed restore changes state
        // silently.
        if (this.expanded) {
            final ViewParent parent = this.view.getParent();
            if (parent instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)parent;
                // Lets views that depend on this one re-layout for the restored expanded state.
                coordinatorLayout.dispatchDependentViewsChanged(this.view);
            }
        }
    }

    public Bundle onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // These keys must stay identical to the ones read in onRestoreInstanceState.
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
