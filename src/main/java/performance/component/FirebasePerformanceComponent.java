/*
 * Dagger-style component that wires the provider factories of a FirebasePerformanceModule into one
 * FirebasePerformance instance. The Builder takes the module and checks that it was set before
 * constructing the component. The constructor creates one factory per module binding and feeds
 * them to the initializer factory. DoubleCheck wraps that initializer, so getFirebasePerformance
 * builds the instance lazily on the first call and returns the same object after that. Several
 * field names differ from the binding their factory type provides; go by the types.
 */
package performance.component;

import javax.inject.Provider;
import com.google.firebase.perf.FirebasePerformance;
import perf.startup.PerfInitializerFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesSessionManagerFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesConfigResolverFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesFirebaseAppFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory;

public final class FirebasePerformanceComponent implements com.google.firebase.perf.injection.components.FirebasePerformanceComponent
{
    /**
     * Memoized by DoubleCheck, so every caller shares one lazily created instance.
     */
    private Provider<FirebasePerformance> firebasePerformanceProvider;
    /**
     * Provides the FirebaseApp.
     */
    private FirebasePerformanceModule_ProvidesFirebaseAppFactory configFactory;
    private FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory remoteConfigFactory;
    /**
     * Provides the Firebase installations binding.
     */
    private FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory sessionFactory;
    /**
     * Provides the transport factory provider.
     */
    private FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory networkFactory;
    /**
     * Provides the remote config manager.
     */
    private FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory traceFactory;
    /**
     * Provides the config resolver.
     */
    private FirebasePerformanceModule_ProvidesConfigResolverFactory clockFactory;

    /**
     * Package-private; instances come from builder().build().
     */
    FirebasePerformanceComponent(final FirebasePerformanceModule performanceModule) {
        this.configFactory = FirebasePerformanceModule_ProvidesFirebaseAppFactory.create(performanceModule);
        this.remoteConfigFactory = FirebasePerformanceModule_ProvidesRemoteConfigComponentFactory.create(performanceModule);
        this.sessionFactory = FirebasePerformanceModule_ProvidesFirebaseInstallationsFactory.create(performanceModule);
        this.networkFactory = FirebasePerformanceModule_ProvidesTransportFactoryProviderFactory.create(performanceModule);
        this.traceFactory = FirebasePerformanceModule_ProvidesRemoteConfigManagerFactory.create(performanceModule);
        this.clockFactory = FirebasePerformanceModule_ProvidesConfigResolverFactory.create(performanceModule);
        // Passes positionally, in order: app, remote config component, installations, transport
        // provider, remote config manager, config resolver and session manager. The session
        // manager factory is created inline and not kept in a field.
        this.firebasePerformanceProvider = DoubleCheck.provider(PerfInitializerFactory.create(this.configFactory, this.remoteConfigFactory, this.sessionFactory, this.networkFactory, this.traceFactory, this.clockFactory, FirebasePerformanceModule_ProvidesSessionManagerFactory.create(performanceModule)));
    }

    public static Builder builder() {
        return new Builder();
    }

    public FirebasePerformance getFirebasePerformance() {
        // The first call runs the initializer; later calls return the cached instance.
        return this.firebasePerformanceProvider.get();
    }

    public static final class Builder
    {
        private FirebasePerformanceModule module;

        public com.google.firebase.perf.injection.components.FirebasePerformanceComponent build() {
            // Fails with an exception if firebasePerformanceModule was never called on this
            // builder.
            Preconditions.checkBuilderRequirement(module, FirebasePerformanceModule.class);
            return new FirebasePerformanceComponent(this.module);
        }

        public Builder firebasePerformanceModule(final FirebasePerformanceModule performanceModule) {
            // A null module is rejected right here rather than at build time.
            this.module = Preconditions.checkNotNull(performanceModule);
            return this;
        }
    }
}
