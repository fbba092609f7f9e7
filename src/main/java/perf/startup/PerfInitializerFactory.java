/*
 * Injection provider that builds a FirebasePerformance from seven providers. get() asks each
 * javax.inject.Provider for its value on every call and passes the values by position to the
 * FirebasePerformance constructor, so the argument order in newInstance must match that
 * constructor. The remote config and transport factory values are themselves Firebase Providers,
 * so they reach FirebasePerformance still unresolved. Each call builds a new instance.
 */
package perf.startup;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get's FirebasePerformance return overrides Object get().
 */
public final class PerfInitializerFactory implements Provider {
  private final Provider<FirebaseApp> firebaseApp;

  /**
   * The outer provider yields the inner Firebase Provider, not a RemoteConfigComponent.
   */
  private final Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider;

  /**
   * Supplies the FirebaseInstallationsApi, which goes third to FirebasePerformance.
   */
  private final Provider<FirebaseInstallationsApi> configResolver;

  private final Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactory;

  private final Provider<RemoteConfigManager> remoteConfigManager;

  private final Provider<ConfigResolver> perfConfig;

  private final Provider<SessionManager> sessionManager;

  public PerfInitializerFactory(
      Provider<FirebaseApp> firebaseApp,
      Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider,
      Provider<FirebaseInstallationsApi> configResolver,
      Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactory,
      Provider<RemoteConfigManager> remoteConfigManager,
      Provider<ConfigResolver> perfConfig,
      Provider<SessionManager> sessionManager) {
    this.firebaseApp = firebaseApp;
    this.remoteConfigProvider = remoteConfigProvider;
    this.configResolver = configResolver;
    this.transportFactory = transportFactory;
    this.remoteConfigManager = remoteConfigManager;
    this.perfConfig = perfConfig;
    this.sessionManager = sessionManager;
  }

  /**
   * Equivalent to the constructor; no provider is called here, only in get.
   */
  public static PerfInitializerFactory create(
      Provider<FirebaseApp> firebaseApp,
      Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider,
      Provider<FirebaseInstallationsApi> configResolver,
      Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactory,
      Provider<RemoteConfigManager> remoteConfigManager,
      Provider<ConfigResolver> perfConfig,
      Provider<SessionManager> sessionManager) {
    return new PerfInitializerFactory(
        firebaseApp,
        remoteConfigProvider,
        configResolver,
        transportFactory,
        remoteConfigManager,
        perfConfig,
        sessionManager);
  }

  /**
   * Builds from values that are already resolved and skips the providers; the arguments keep the
   * same order as in the call.
   */
  public static FirebasePerformance newInstance(
      FirebaseApp firebaseApp,
      com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigProvider,
      FirebaseInstallationsApi configResolver,
      com.google.firebase.inject.Provider<TransportFactory> transportFactory,
      RemoteConfigManager remoteConfigManager,
      ConfigResolver perfConfig,
      SessionManager sessionManager) {
    return new FirebasePerformance(
        firebaseApp,
        remoteConfigProvider,
        configResolver,
        transportFactory,
        remoteConfigManager,
        perfConfig,
        sessionManager);
  }



  @Override
  public FirebasePerformance get() {
    return newInstance(
        firebaseApp.get(),
        remoteConfigProvider.get(),
        configResolver.get(),
        transportFactory.get(),
        remoteConfigManager.get(),
        perfConfig.get(),
        sessionManager.get());
  }
}
