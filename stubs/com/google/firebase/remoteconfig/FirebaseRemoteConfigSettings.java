// Stand-in for FirebaseRemoteConfigSettings and its Builder.
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class FirebaseRemoteConfigSettings {
    public final long minimumFetchInSeconds;

    public FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchInSeconds = builder.minimumFetchInSeconds;
    }

    public static final class Builder {
        /**
         * Unchecked here; the library's setter throws on a negative interval.
         */
        public long minimumFetchInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    }
}
