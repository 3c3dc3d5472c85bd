// Stand-in for FirebaseApp: the default app and its components (remote config, Crashlytics).
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context) {
        this.context = context;
        components.put(FirebaseRemoteConfig.class, new FirebaseRemoteConfig(context));
        components.put(FirebaseCrashlytics.class, new FirebaseCrashlytics());
    }

    /**
     * The default app of the running application. No init provider starts it here, so it
     * is made on first use, and made again when a new application has started.
     */
    public static synchronized FirebaseApp getInstance() {
        Context application = ActivityThread.currentApplication();
        // The library's getInstance throws IllegalStateException when the default app has not been
        // initialised, rather than making one.
        if (instance == null || instance.context != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    /** The registered component of that class, or null. */
    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
