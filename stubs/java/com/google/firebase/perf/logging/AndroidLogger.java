/*
 * Stand-in for Firebase Performance's logger (see FirebasePerformance): writes to the Android log
 * under the tag "FirebasePerformance".
 */
package com.google.firebase.perf.logging;

import android.util.Log;

import java.util.Locale;

public class AndroidLogger {

    private static final AndroidLogger instance = new AndroidLogger();

    public static AndroidLogger getInstance() {
        return instance;
    }

    public void warn(String format, Object... args) {
        Log.w("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
    }
}
