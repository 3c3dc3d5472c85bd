// Stand-in for Google Mobile Ads' client log (minified f50).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class f50 {
    /** Logs that init could not reach the settings manager, at that log priority. */
    public static void g(int priority) {
        Log.println(priority, "Ads", "Unable to reach the ads settings manager");
    }

    public static void b(String message) {
        Log.i("Ads", message);
    }
}
