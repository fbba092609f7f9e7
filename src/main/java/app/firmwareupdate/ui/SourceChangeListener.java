package app.firmwareupdate.ui;

import androidx.preference.Preference;

import fusion.link.remote.ui.fragments.SourceSettingsFragment;

public final class SourceChangeListener implements Preference.OnPreferenceChangeListener {//listener class for changes on the source
    /* 0 = source enabled
     * any other value = multiroom
     */
    public final int type;
    public final SourceSettingsFragment fragment;

    public SourceChangeListener(SourceSettingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Both branches return true, so the preference keeps the new value after either handler
        // runs.
        switch (this.type) {
            case 0:
                SourceSettingsFragment.onSourceEnabledChanged(this.fragment, newValue);//change source enabled state
                return true;
            default:
                SourceSettingsFragment.onMultiroomChanged(this.fragment, newValue);//change multiroom enabled state
                return true;
        }
    }
}
