/*
 * Stand-in for Firebase Performance's app start trace (see FirebasePerformance): it traces
 * nothing; it keeps the application context and takes the start-from-background runnable.
 */
package com.google.firebase.perf.metrics;

import android.content.Context;

public class AppStartTrace {

    private static final AppStartTrace instance = new AppStartTrace();

    private Context appContext;

    public static AppStartTrace getInstance() {
        return instance;
    }

    public synchronized void registerActivityLifecycleCallbacks(Context context) {
        appContext = context.getApplicationContext();
    }

    public static class StartFromBackgroundRunnable implements Runnable {
        private final AppStartTrace trace;

        public StartFromBackgroundRunnable(AppStartTrace trace) {
            this.trace = trace;
        }

        @Override
        public void run() {
            // No trace is recorded, so there is nothing to mark as started from the background.
        }
    }
}
