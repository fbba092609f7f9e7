/*
 * Stand-in for Firebase Remote Config's component (see FirebaseRemoteConfig). The app's
 * Performance glue only names it as the type that a provider hands out; it has no members.
 */
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
