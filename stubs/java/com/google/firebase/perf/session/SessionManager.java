/*
 * Stand-in for Firebase Performance's session manager (see FirebasePerformance): there are no
 * gauges (CPU, memory) to collect here.
 */
package com.google.firebase.perf.session;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void initializeGaugeCollection() {
        // No gauges are collected by the stand-in.
    }
}
