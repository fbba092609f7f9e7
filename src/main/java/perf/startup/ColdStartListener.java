/*
 * Fetches FirebasePerformance.getInstance() when the app cold-starts; if that throws
 * IllegalStateException, a warning is logged and the callback returns normally instead of failing
 * startup.
 */
package perf.startup;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.logging.AndroidLogger;

public final class ColdStartListener implements AppStateMonitor.AppColdStartCallback {

  private static final AndroidLogger logger = AndroidLogger.getInstance();

  @Override
  public void onAppColdStart() {
    try {
      FirebasePerformance.getInstance();
    } catch (IllegalStateException e) {
      logger.warn(
          "FirebaseApp is not initialized. Firebase Performance will not be collecting any "
              + "performance metrics until initialized. %s",
          e);
    }
  }
}
