// Stand-in for Google Mobile Ads' AppOpenAd: loads at once, shows nothing, then is dismissed.
package com.google.android.gms.ads.appopen;

import adhelper.OpenAdCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {
    private OpenAdCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdFailedToLoad(LoadAdError error);

        public abstract void onAdLoaded(AppOpenAd ad);
    }

    /** With no ad server the stand-in ad is ready at once. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        // This runs before load returns, unlike the library, which reports the load later on the
        // main thread.
        loadCallback.onAdLoaded(new AppOpenAd());
    }

    public void setFullScreenContentCallback(OpenAdCallback fullScreenCallback) {
        callback = fullScreenCallback;
    }

    /** The ad counts as shown now and is closed five seconds later, as if by the user. */
    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(callback::onAdDismissedFullScreenContent, 5000);
    }
}
