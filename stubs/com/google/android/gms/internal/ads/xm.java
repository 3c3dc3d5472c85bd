// Stand-in for Google Mobile Ads' flag set (minified xm).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class xm {
    /** Allows init on a background thread: off in the stand-in. */
    public static final ko J9 = new ko(false);

    /** Loads stored flag values; the stand-in stores none. */
    public static void a(Context context) { }
}
