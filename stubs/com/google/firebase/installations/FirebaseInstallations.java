// Stand-in for the Firebase Installations SDK, which would call out to the Firebase servers: only the members this app calls.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/** Installation ids and their auth tokens. Tokens come from the Firebase servers, which are not reachable here. */
public class FirebaseInstallations {
    private static FirebaseInstallations instance;

    private FirebaseInstallations() {
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) instance = new FirebaseInstallations();
        return instance;
    }

    /** A task that has already failed: the installation service is not available here. */
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forException(new FirebaseException("The Firebase installation service is not available here"));
    }
}
