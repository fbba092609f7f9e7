/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.firebase.perf.config.RemoteConfigManager;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory implements Provider<RemoteConfigManager> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory(module);
    }

    @Override
    public RemoteConfigManager get() {
        // Returns the module's value unchecked, unlike a Dagger-generated factory, which throws on
        // null.
        return module.providesRemoteConfigManager();
    }
}
