/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory implements Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory(module);
    }

    @Override
    public com.google.firebase.inject.Provider<RemoteConfigComponent> get() {
        // Returns the module's provider unchecked, unlike a Dagger-generated factory, which throws
        // on null.
        return module.providesRemoteConfigComponent();
    }
}
