// Stand-in for Firebase Messaging's RemoteMessage: the message extras, its data map and notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    /** The message as delivered: "from", data keys and "gcm.notification.*" keys. */
    public final Bundle bundle;

    public RemoteMessage(Bundle extras) {
        bundle = extras;
    }

    /** Every key that is not the sender or a "google."/"gcm." key. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // The library also leaves message_type and collapse_key out of the data, which this
            // keeps.
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** Null when the message carries neither a title nor a body. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title"), body = bundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(body, title);
    }

    public static final class Notification {
        private final String body, title;

        Notification(String body, String title) {
            this.body = body;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
