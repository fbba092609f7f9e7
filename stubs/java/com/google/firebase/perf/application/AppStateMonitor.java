/*
 * Stand-in for Firebase Performance's app state monitor (see FirebasePerformance): it measures
 * nothing and only tells the cold-start callbacks when the first activity of the process resumes.
 */
package com.google.firebase.perf.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppStateMonitor instance = new AppStateMonitor();

    private final List<AppColdStartCallback> coldStartCallbacks = new ArrayList<>();

    private boolean registered;

    private boolean coldStartDone;

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public synchronized void registerActivityLifecycleCallbacks(Context context) {
        if (!registered && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public synchronized void registerForAppColdStart(AppColdStartCallback callback) {
        coldStartCallbacks.add(callback);
    }

    /**
     * Only the one-time cold-start notice is kept here; unlike this stub, the real monitor also
     * tracks foreground and background state as activities resume and stop.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        List<AppColdStartCallback> callbacks;
        synchronized (this) {
            if (coldStartDone) {
                return;
            }
            coldStartDone = true;
            callbacks = new ArrayList<>(coldStartCallbacks);
        }
        for (AppColdStartCallback callback : callbacks) {
            callback.onAppColdStart();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface AppColdStartCallback {
        void onAppColdStart();
    }
}
