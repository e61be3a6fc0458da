// Stand-in for the Firebase Cloud Messaging SDK, which needs Google Play services and the push service: only the members this app calls.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message, built from the Bundle of extras it arrives with. String extras become
 * the data map, except the reserved ones ("google.*", "gcm.*", "from", "message_type",
 * "collapse_key"). Extras under "gcm.n." (or "gcm.notification.") make up the notification part.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !isReserved(key)) {
                data.put(key, (String) value);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    /** Null when the message carries no notification part. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String title;

        Notification(Bundle bundle) {
            String title = bundle.getString("gcm.n.title");
            this.title = title != null ? title : bundle.getString("gcm.notification.title");
        }

        /** Null when the notification has no title. */
        public String getTitle() {
            return title;
        }
    }
}
