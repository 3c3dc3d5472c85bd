// Stand-in for Google Mobile Ads' client log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class AdsLog {
    /** Logs that init could not reach the settings manager, at that log priority. */
    public static void settingManagerUnreachable(int priority) {
        Log.println(priority, "Ads", "Unable to reach the ads settings manager");
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}
