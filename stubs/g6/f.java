// Stand-in for FirebaseCrashlytics (minified g6.f): registered, reports nothing.
package g6;

import android.util.Log;

public final class f {
    /** Crash reports have nowhere to go in this build; only noted in the log. */
    public void a() {
        Log.d("Crashlytics", "Crash reporting stand-in: nothing is sent");
    }
}
