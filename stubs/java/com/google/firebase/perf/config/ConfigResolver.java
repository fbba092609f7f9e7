/*
 * Stand-in for Firebase Performance's config resolver (see FirebasePerformance): it only keeps
 * the application context it is given.
 */
package com.google.firebase.perf.config;

import android.content.Context;

public class ConfigResolver {

    private static final ConfigResolver instance = new ConfigResolver();

    private Context appContext;

    public static ConfigResolver getInstance() {
        return instance;
    }

    public synchronized void setApplicationContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
