// Stand-in for the Firebase Cloud Messaging SDK, which needs Google Play services and the push service: only the members this app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/** Push registration. There is no push service here, so no registration token can be issued. */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** A task that has already failed: the push service is not available here. */
    public Task<String> getToken() {
        return Tasks.forException(new FirebaseException("The push service is not available here"));
    }
}
