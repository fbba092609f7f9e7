/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.android.datatransport.TransportFactory;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory implements Provider<com.google.firebase.inject.Provider<TransportFactory>> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory(module);
    }

    @Override
    public com.google.firebase.inject.Provider<TransportFactory> get() {
        // Returns the module's provider unchecked, unlike a Dagger-generated factory, which throws
        // on null.
        return module.providesTransportFactoryProvider();
    }
}
