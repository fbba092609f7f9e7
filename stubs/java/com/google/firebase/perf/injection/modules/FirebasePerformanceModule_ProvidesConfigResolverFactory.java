/*
 * Stand-in for one of Firebase Performance's injection factories (see FirebasePerformanceModule).
 */
package com.google.firebase.perf.injection.modules;

import com.google.firebase.perf.config.ConfigResolver;

import javax.inject.Provider;

public final class FirebasePerformanceModule_ProvidesConfigResolverFactory implements Provider<ConfigResolver> {

    private final FirebasePerformanceModule module;

    public FirebasePerformanceModule_ProvidesConfigResolverFactory(FirebasePerformanceModule module) {
        this.module = module;
    }

    public static FirebasePerformanceModule_ProvidesConfigResolverFactory create(FirebasePerformanceModule module) {
        return new FirebasePerformanceModule_ProvidesConfigResolverFactory(module);
    }

    @Override
    public ConfigResolver get() {
        // Returns the module's value unchecked, unlike a Dagger-generated factory, which throws on
        // null.
        return module.providesConfigResolver();
    }
}
