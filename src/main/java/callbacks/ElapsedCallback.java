package callbacks;

import androidx.preference.Preference;

import app.controller.ControllerHolder;

/**
 * Preference change listener of the source settings. Id 17 sends the Bluetooth auto-connect
 * switch to the head unit.
 */
public final class ElapsedCallback implements Preference.OnPreferenceChangeListener {
    private final int id;

    public ElapsedCallback(int id) {
        this.id = id;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (id == 17) {
            ControllerHolder.getMainControllerInstance().getSettingsController()
                    .setBluetoothAutoConnect((Boolean) newValue);
        }
        return true;
    }
}
