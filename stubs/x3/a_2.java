// Stand-in for Google Mobile Ads' AppOpenAd (minified x3.a): loads at once, shows nothing, then is dismissed.
package x3;

import adhelper.OpenAdCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    private OpenAdCallback callback;

    /** The load callback: c on failure, e with the loaded ad. */
    public abstract static class a_3 {
        public abstract void c(v3.l_2 error);

        public abstract void e(Object ad);
    }

    /** load: with no ad server the stand-in ad is ready at once. */
    public static void b(Context context, String adUnitId, v3.f request, a_3 loadCallback) {
        loadCallback.e(new a_2());
    }

    /** setFullScreenContentCallback */
    public void c(OpenAdCallback fullScreenCallback) {
        callback = fullScreenCallback;
    }

    /** show: the ad counts as shown now and is closed five seconds later, as if by the user. */
    public void d(Activity activity) {
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(callback::onAdDismissedFullScreenContent, 5000);
    }
}
