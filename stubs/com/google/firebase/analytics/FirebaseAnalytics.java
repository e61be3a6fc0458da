// Stand-in for the Firebase Analytics SDK, which would send events out: only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Event logging. Nothing is sent: every call is accepted and dropped. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserId(String id) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void resetAnalyticsData() {
    }
}
