// Stand-in for Firebase Messaging's RemoteMessage (minified h7.z): the message extras, its data map and notification.
package h7;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class z_2 {
    /** The message as delivered: "from", data keys and "gcm.notification.*" keys. */
    public final Bundle q;

    public z_2(Bundle extras) {
        q = extras;
    }

    /** getData: every key that is not the sender or a "google."/"gcm." key. */
    public Map<String, String> o() {
        Map<String, String> data = new HashMap<>();
        for (String key : q.keySet()) {
            Object value = q.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** getNotification: null when the message carries neither a title nor a body. */
    public a_2 q() {
        String title = q.getString("gcm.notification.title"), body = q.getString("gcm.notification.body");
        return title == null && body == null ? null : new a_2(body, title);
    }

    /** RemoteMessage.Notification: a the body, b the title. */
    public static final class a_2 {
        public final String a, b;

        a_2(String body, String title) {
            a = body;
            b = title;
        }
    }
}
