// Stand-in for the fetch step of Firebase Remote Config's ConfigFetchHandler: no config server is reachable, so it fails.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Map;

/** Runs after the fetched-configs cache is read. With no server every fetch fails, so the interval and headers go unused. */
public final class FetchContinuation implements Continuation<ConfigContainer, Void> {
    public FetchContinuation(ConfigFetchHandler handler, long minimumFetchIntervalSeconds, Map<String, String> headers) { }

    @Override
    public Task<Void> then(Task<ConfigContainer> cachedTask) {
        return Tasks.forException(new IOException("No Remote Config server in this build"));
    }
}
