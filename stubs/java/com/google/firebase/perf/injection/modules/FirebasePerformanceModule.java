/*
 * Stand-in for Firebase Performance's injection module (see
 * com.google.firebase.perf.FirebasePerformance): it hands out what FirebasePerformance is built
 * from, one FirebasePerformanceModule_Provides*Factory per value.
 */
package com.google.firebase.perf.injection.modules;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebasePerformanceModule {

    private final FirebaseApp firebaseApp;

    private final FirebaseInstallationsApi firebaseInstallations;

    private final Provider<RemoteConfigComponent> remoteConfigComponentProvider;

    private final Provider<TransportFactory> transportFactoryProvider;

    public FirebasePerformanceModule(
            FirebaseApp firebaseApp,
            FirebaseInstallationsApi firebaseInstallations,
            Provider<RemoteConfigComponent> remoteConfigComponentProvider,
            Provider<TransportFactory> transportFactoryProvider) {
        this.firebaseApp = firebaseApp;
        this.firebaseInstallations = firebaseInstallations;
        this.remoteConfigComponentProvider = remoteConfigComponentProvider;
        this.transportFactoryProvider = transportFactoryProvider;
    }

    FirebaseApp providesFirebaseApp() {
        return firebaseApp;
    }

    FirebaseInstallationsApi providesFirebaseInstallations() {
        return firebaseInstallations;
    }

    Provider<RemoteConfigComponent> providesRemoteConfigComponent() {
        return remoteConfigComponentProvider;
    }

    Provider<TransportFactory> providesTransportFactoryProvider() {
        return transportFactoryProvider;
    }

    RemoteConfigManager providesRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    ConfigResolver providesConfigResolver() {
        return ConfigResolver.getInstance();
    }

    SessionManager providesSessionManager() {
        return SessionManager.getInstance();
    }
}
