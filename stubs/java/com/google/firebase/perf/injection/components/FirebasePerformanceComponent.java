/*
 * Stand-in for Firebase Performance's injection component (see FirebasePerformance); the app's
 * performance.component.FirebasePerformanceComponent implements it.
 */
package com.google.firebase.perf.injection.components;

import com.google.firebase.perf.FirebasePerformance;

public interface FirebasePerformanceComponent {
    FirebasePerformance getFirebasePerformance();
}
