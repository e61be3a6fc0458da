// Stand-in for the Firebase Installations SDK, which would call out to the Firebase servers: only the members this app calls.
package com.google.firebase.installations;

/** An installation auth token. None is ever issued here. */
public abstract class InstallationTokenResult {
    public abstract String getToken();
}
