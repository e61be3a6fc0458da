// Stand-in for the Firebase Cloud Messaging SDK, which needs Google Play services and the push service: only the members this app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

/** Push registration. There is no push service here: the registration token is made on the device and never reaches a server. */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** A task that has already completed with this install's registration token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
