/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.firebase.perf.session.SessionManager;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesSessionManagerFactory implements Provider<SessionManager> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesSessionManagerFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesSessionManagerFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesSessionManagerFactory(module);
    }

    @Override
    public SessionManager get() {
        // Returns the module's value unchecked, unlike a Dagger-generated factory, which throws on
        // null.
        return module.providesSessionManager();
    }
}
