// Stand-in for Google Mobile Ads' flag set.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdsFlagSet {
    /** Allows init on a background thread: off in the stand-in. */
    public static final AdsFlag<Boolean> BACKGROUND_INIT = new AdsFlag<>(false);

    /** Loads stored flag values; the stand-in stores none. */
    public static void load(Context context) { }
}
