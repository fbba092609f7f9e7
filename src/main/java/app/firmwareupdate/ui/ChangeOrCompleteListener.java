/*
 * Serves two roles chosen by how it is registered. As an Ion callback it forwards an upload
 * response, and any error, to the fragment's handleUploadResult together with a view. As a
 * preference change listener it toggles a setting while holding the controller's app lock: type 0
 * toggles standby, and any other type toggles NMEA power. The meaning of first and second depends
 * on the role, so the constructor arguments must match the role or the casts throw
 * ClassCastException.
 */
package app.firmwareupdate.ui;

import android.view.View;

import androidx.preference.Preference;

import com.koushikdutta.async.future.FutureCallback;
import app.controller.MainController;
import app.controller.SettingsManager;

import com.koushikdutta.ion.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeOrCompleteListener implements Preference.OnPreferenceChangeListener, FutureCallback<Response<String>> {
    /* 0 = standby
     * any other value = nmea
     */
    public final int type;
    /**
     * Holds a MainHttpUpdateFragment when used as the upload callback, or a MainController when
     * used for preference changes.
     */
    public final Object first;
    /**
     * Holds the View given to handleUploadResult, or the SettingsManager whose setting is toggled.
     */
    public final Object second;

    public ChangeOrCompleteListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Ignores type, so first and second must be the fragment and the view whenever this callback
     * fires.
     */
    @Override
    public final void onCompleted(Exception e, Response<String> result) {
        // The result is passed on with any error.
        ((MainHttpUpdateFragment) this.first).handleUploadResult((View)this.second, e, result);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Object settings;
        Object controller;
        switch (this.type) {
            case 0:
                settings = this.second;
                controller = this.first;
                // These checks throw before appLock is called, so a null argument never leaves the
                // lock held.
                Intrinsics.checkNotNullParameter(controller, "$it");
                Intrinsics.checkNotNullParameter(newValue, "newValue");
                try {
                    ((MainController)controller).appLock();

                    // The value is read through toString and parseBoolean, which is
                    // case-insensitive: Boolean.TRUE or "True" enables the setting, and anything
                    // else, such as "yes" or "1", disables it.
                    if (Boolean.parseBoolean(newValue.toString())) {
                        ((SettingsManager)settings).enableStandbySetting();
                    } else {
                        ((SettingsManager)settings).disableStandbySetting();
                    }
                    // Accepts the new preference value; the finally block still calls app_unlock
                    // before returning, and also when the settings call throws.
                    return true;
                } finally {
                    ((MainController)controller).app_unlock();
                }
            // Every type other than 0, including negative values, lands here and follows the same
            // lock, toggle and unlock order for the NMEA power setting.
            default:
                settings = this.second;
                controller = this.first;
                Intrinsics.checkNotNullParameter(controller, "$it");
                Intrinsics.checkNotNullParameter(newValue, "newValue");
                try {
                    ((MainController) controller).appLock();

                    if (Boolean.parseBoolean(newValue.toString())) {
                        ((SettingsManager) settings).enableNMEAPowerSetting();
                    } else {
                        ((SettingsManager) settings).disableNMEAPowerSetting();
                    }
                    return true;
                } finally {
                    ((MainController) controller).app_unlock();
                }
        }
    }
}
