package perf.startup;

import android.content.Context;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;

public final class PerfInitializer {

  /**
   * All work happens in the constructor. Building one registers callbacks with shared singletons.
   */
  public PerfInitializer(FirebaseApp app, 
                         StartupTime appInfo, 
                         Executor backgroundExecutor) {
    // The config resolver gets the context before any lifecycle callback is registered.
    Context context = app.getApplicationContext();

    // Hand the application context to the config resolver.
    ConfigResolver.getInstance().setApplicationContext(context);

    // Register the activity lifecycle callbacks.
    AppStateMonitor appStateMonitor = AppStateMonitor.getInstance();
    appStateMonitor.registerActivityLifecycleCallbacks(context);
    // Get notified when the app cold starts.
    appStateMonitor.registerForAppColdStart(new ColdStartListener());

    // The app start trace is only set up when a startup time is given.
    if (appInfo != null) {
      // backgroundExecutor must be non-null whenever appInfo is. It is only used in this branch.
      AppStartTrace mAppStartTrace = AppStartTrace.getInstance();
      mAppStartTrace.registerActivityLifecycleCallbacks(context);
      backgroundExecutor.execute(new AppStartTrace.StartFromBackgroundRunnable(mAppStartTrace));
    }

    // Gauge collection starts last, after every callback is in place.
    SessionManager.getInstance().initializeGaugeCollection();
  }
}
