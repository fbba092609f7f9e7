/*
 * Stand-in for Firebase Performance's URL connection instrumentation (see FirebasePerformance):
 * the connection is handed back as it is, so the caller uses the real HttpURLConnection.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
