// Stand-in for FirebaseRemoteConfig: caches of fetched, active and default configs.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.DirectExecutor;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

public final class FirebaseRemoteConfig {
    public final Context context;
    /** The stand-in runs remote config steps on the calling thread. */
    public final Executor executor = DirectExecutor.INSTANCE;
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient(),
            activatedConfigsCache = new ConfigCacheClient(), defaultConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler;

    public FirebaseRemoteConfig(Context context) {
        this.context = context;
        fetchHandler = new ConfigFetchHandler(executor, fetchedConfigsCache, new ConfigMetadataClient(context));
    }

    /** The default Firebase app's remote config. */
    public static FirebaseRemoteConfig getInstance() {
        return FirebaseApp.getInstance().get(FirebaseRemoteConfig.class);
    }

    /** The active value, else the in-app default, else 0. */
    public long getLong(String key) {
        for (ConfigCacheClient cache : new ConfigCacheClient[] {activatedConfigsCache, defaultConfigsCache}) {
            ConfigContainer configs = cache.current();
            Long value = configs == null ? null : configs.getLong(key);
            if (value != null) {
                return value;
            }
        }
        return 0L;
    }
}
