// Stand-in for the activate step of FirebaseRemoteConfig.fetchAndActivate.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/** Makes the fetched configs the active ones; the result tells whether there were any to activate. */
public final class ActivateContinuation implements SuccessContinuation<Object, Boolean> {
    private final FirebaseRemoteConfig remoteConfig;

    public ActivateContinuation(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Object fetchResult) {
        ConfigContainer fetched = remoteConfig.fetchedConfigsCache.current();
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        remoteConfig.activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }
}
