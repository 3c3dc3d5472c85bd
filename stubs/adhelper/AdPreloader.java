// Stand-in for the ad helper that preloads ads once Mobile Ads has initialised: no ad is fetched.
package adhelper;

import android.content.Context;
import android.util.Log;

public final class AdPreloader {
    public static AdPreloader instance;

    /** With no ad server nothing is preloaded; the call only shows that init has completed. */
    public void preload(Context context) {
        Log.d("AdPreloader", "Ads initialised; the stand-in preloads no ads");
    }
}
