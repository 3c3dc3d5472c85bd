// Stand-in for Firebase Remote Config's ConfigFetchHandler (minified b): what a fetch needs.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class b_2 {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long i = 43200L;

    public final Executor c;
    /** The fetched-configs cache. */
    public final l7.b_2 e;
    public final c_2 g;
    /** Custom HTTP headers for the fetch request. */
    public final Map<String, String> h = new HashMap<>();

    public b_2(Executor executor, l7.b_2 fetchedConfigs, c_2 metadata) {
        c = executor;
        e = fetchedConfigs;
        g = metadata;
    }
}
