/*
 * Stand-in for Firebase Performance's remote config manager (see FirebasePerformance): the app
 * only passes the instance on.
 */
package com.google.firebase.perf.config;

public class RemoteConfigManager {

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return instance;
    }
}
