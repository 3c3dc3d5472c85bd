// Stand-in for Firebase Remote Config's ConfigCacheClient: holds one ConfigContainer in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCacheClient {
    private ConfigContainer container;

    /** Stores the container. */
    public synchronized Task<ConfigContainer> put(ConfigContainer newContainer) {
        // The returned task is already complete and nothing is written to disk; the library
        // completes it after writing a file.
        container = newContainer;
        return Tasks.forResult(newContainer);
    }

    /** The stored container, null when none is stored. */
    public synchronized Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }

    /** The stored container, read at once. */
    public synchronized ConfigContainer current() {
        return container;
    }
}
