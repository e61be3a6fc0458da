// Stand-in for the Firebase Crashlytics SDK, which would send reports out: only the members this app calls.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Crash reporting. Nothing is reported: what the app records is kept here, so a test can see it. */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    public final List<Throwable> recordedExceptions = new ArrayList<>();
    public final Map<String, String> customKeys = new HashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setUserId(String identifier) {
    }
}
