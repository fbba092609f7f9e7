/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.firebase.installations.FirebaseInstallationsApi;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory implements Provider<FirebaseInstallationsApi> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory(module);
    }

    @Override
    public FirebaseInstallationsApi get() {
        // Returns the module's value unchecked, unlike a Dagger-generated factory, which throws on
        // null.
        return module.providesFirebaseInstallations();
    }
}
