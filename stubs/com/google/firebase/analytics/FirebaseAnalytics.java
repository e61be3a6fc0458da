// Stand-in for the Firebase Analytics SDK, which would send events out: only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

/** Event logging. Nothing is sent: the names of logged events are kept here, so a test can see them. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
    }

    public void setUserId(String id) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void resetAnalyticsData() {
    }
}
