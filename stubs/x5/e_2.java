// Stand-in for FirebaseApp (minified x5.e): the default app and its components (remote config, Crashlytics).
package x5;

import android.app.ActivityThread;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public final class e_2 {
    private static e_2 instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private e_2(Context context) {
        this.context = context;
        components.put(FirebaseRemoteConfig.class, new FirebaseRemoteConfig(context));
        components.put(g6.f.class, new g6.f());
    }

    /**
     * getInstance: the default app of the running application. No init provider starts it here, so it
     * is made on first use, and made again when a new application has started.
     */
    public static synchronized e_2 c() {
        Context application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new e_2(application);
        }
        return instance;
    }

    /** get: the registered component of that class, or null. */
    public <T> T b(Class<T> type) {
        return type.cast(components.get(type));
    }
}
