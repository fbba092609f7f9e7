package fusion.link.remote.ui.widgets;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Hands every editor action of the inline field to the preference, which saves on "done" only.
 */
final class InlineEditorActionListener implements TextView.OnEditorActionListener {
    private final InlineEditTextPreference preference;

    InlineEditorActionListener(InlineEditTextPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        InlineEditTextPreference.saveOnEditorAction(preference, actionId);
        // Not consumed, so the keyboard still handles the action (e.g. closes on "done").
        return false;
    }
}
