// Stand-in for Google Mobile Ads' flag registry: no server-side flags here, so each flag keeps its own value.
package com.google.android.gms.internal.ads;

public final class AdsFlagRegistry {
    public <T> T get(AdsFlag<T> flag) {
        return flag.get();
    }
}
