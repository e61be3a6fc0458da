// Stand-in for the Firebase Crashlytics SDK, which would send reports out: only the members this app calls.
package com.google.firebase.crashlytics;

/** Crash reporting. Nothing is reported: every call is accepted and dropped. */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void recordException(Throwable throwable) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void setUserId(String identifier) {
    }
}
