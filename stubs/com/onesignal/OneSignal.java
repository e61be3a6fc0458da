// Stand-in for the OneSignal push SDK, which would call out to its servers: only the members this app calls.
package com.onesignal;

import android.content.Context;

/** Push subscription. Nothing registers with any server here: every call is accepted and dropped. */
public final class OneSignal {

    public enum LOG_LEVEL {
        NONE
    }

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
