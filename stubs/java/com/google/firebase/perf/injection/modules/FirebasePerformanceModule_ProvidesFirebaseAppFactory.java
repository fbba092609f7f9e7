/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesFirebaseAppFactory implements Provider<FirebaseApp> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesFirebaseAppFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesFirebaseAppFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesFirebaseAppFactory(module);
    }

    @Override
    public FirebaseApp get() {
        // Returns the module's value unchecked, unlike a Dagger-generated factory, which throws on
        // null.
        return module.providesFirebaseApp();
    }
}
