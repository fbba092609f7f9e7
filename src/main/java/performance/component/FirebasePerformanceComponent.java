package performance.component;

import injection.Provider;
import perf.startup.FirebasePerformance;
import perf.startup.PerfInitializerFactory;
import di.DoubleCheckProvider;
import di.Preconditions;
import perfmodule.ClockFactory;
import perfmodule.ConfigFactory;
import perfmodule.NetworkFactory;
import perfmodule.PerformanceModule;
import perfmodule.RemoteConfigFactory;
import perfmodule.SessionFactory;
import perfmodule.TraceFactory;
import perfmodule.TransportFactory;

public final class FirebasePerformanceComponent implements PerformanceComponent
{
    private Provider<FirebasePerformance> firebasePerformanceProvider;
    private SessionFactory configFactory;
    private TraceFactory remoteConfigFactory;
    private NetworkFactory sessionFactory;
    private TransportFactory networkFactory;
    private ClockFactory traceFactory;
    private RemoteConfigFactory clockFactory;

    /**
     * All seven factories are built from the same module; the initializer receives them in this
     * argument order, so reordering changes which factory fills which parameter.
     */
    FirebasePerformanceComponent(final PerformanceModule performanceModule) {
        this.configFactory = SessionFactory.create(performanceModule);
        this.remoteConfigFactory = TraceFactory.create(performanceModule);
        this.sessionFactory = NetworkFactory.create(performanceModule);
        this.networkFactory = TransportFactory.create(performanceModule);
        this.traceFactory = ClockFactory.create(performanceModule);
        this.clockFactory = RemoteConfigFactory.create(performanceModule);
        this.firebasePerformanceProvider = DoubleCheckProvider.provider(PerfInitializerFactory.create(this.configFactory, this.remoteConfigFactory, this.sessionFactory, this.networkFactory, this.traceFactory, this.clockFactory, ConfigFactory.create(performanceModule)));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call goes through the wrapped provider rather than a field.
     */
    public FirebasePerformance getFirebasePerformance() {
        return this.firebasePerformanceProvider.get();
    }

    public static final class Builder
    {
        private PerformanceModule module;

        public PerformanceComponent build() {
            // Fails at build time when firebasePerformanceModule was never called, since the
            // module starts null.
            Preconditions.checkBuilderRequirement(module, PerformanceModule.class);
            return new FirebasePerformanceComponent(this.module);
        }

        public Builder firebasePerformanceModule(final PerformanceModule performanceModule) {
            // A null module is rejected here rather than later in build().
            this.module = Preconditions.checkNotNull(performanceModule);
            return this;
        }
    }
}
