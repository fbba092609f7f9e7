/*
 * Opens a fixed destination when a preference is clicked. The NavController is looked up from the
 * fragment at click time, not stored.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

/**
 * Preference click listener that opens the given destination of the fragment's navigation graph.
 */
public final class NavigationClickListener implements Preference.OnPreferenceClickListener {
    private final int destinationId;
    private final Fragment fragment;

    public NavigationClickListener(int destinationId, Fragment fragment) {
        this.destinationId = destinationId;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        NavHostFragment.findNavController(fragment).navigate(destinationId);
        // Returning true marks the click as handled, so the preference skips its own click
        // handling.
        return true;
    }
}
