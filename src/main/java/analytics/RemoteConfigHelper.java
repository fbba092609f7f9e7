/*
 * Wraps Firebase Remote Config. initFirebaseRemoteConfig applies default settings and XML defaults
 * and starts a fetch-and-activate. getStarRatingEnabledStatus reads one boolean whose key comes
 * from a string resource.
 */
package analytics;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import listeners.TextFormatter;

public final class RemoteConfigHelper {
    public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    public final boolean getStarRatingEnabledStatus() {
        // Reads the values active at call time, so before the fetch finishes it may return a
        // default or an earlier activated value.
        return FirebaseRemoteConfig.getInstance().getBoolean(
            FusionLinkApplication.getInstance().getString(R.string.remote_config_start_rating_enabled));
    }

    public static final void initFirebaseRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings =
            new FirebaseRemoteConfigSettings.Builder().build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);

        // None of the three asynchronous calls is awaited. TextFormatter receives the fetch
        // result.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new TextFormatter());
    }
}
