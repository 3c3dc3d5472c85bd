// Stand-in for FirebaseCrashlytics: registered, reports nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    /** Crash reports have nowhere to go in this build; only noted in the log. */
    public void sendUnsentReports() {
        Log.d("Crashlytics", "Crash reporting stand-in: nothing is sent");
    }
}
