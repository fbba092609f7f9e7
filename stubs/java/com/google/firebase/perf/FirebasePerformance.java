/*
 * Stand-in for Firebase Performance (com.google.firebase:firebase-perf), which no registry here
 * serves. Like the rest of com.google.firebase.perf in stubs/, it is a plain stand-in: it collects
 * and sends nothing, and holds only the members the app's perf/ and performance/ glue calls.
 */
package com.google.firebase.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    public FirebasePerformance(
            FirebaseApp firebaseApp,
            Provider<RemoteConfigComponent> firebaseRemoteConfigProvider,
            FirebaseInstallationsApi firebaseInstallationsApi,
            Provider<TransportFactory> transportFactoryProvider,
            RemoteConfigManager remoteConfigManager,
            ConfigResolver configResolver,
            SessionManager sessionManager) {
    }

    /** Throws IllegalStateException while FirebaseApp is not initialised, as the real one does. */
    public static synchronized FirebasePerformance getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebasePerformance(app, null, null, null,
                    RemoteConfigManager.getInstance(), ConfigResolver.getInstance(), SessionManager.getInstance());
        }
        return instance;
    }
}
