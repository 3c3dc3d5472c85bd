// Stand-in for Google Mobile Ads' background init task.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public final class BackgroundInitTask implements Runnable {
    private final MobileAdsInitializer mobileAds;
    private final Context context;

    public BackgroundInitTask(MobileAdsInitializer mobileAds, Context context) {
        this.mobileAds = mobileAds;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (mobileAds.settingManagerLock) {
            mobileAds.initialize(context);
        }
    }
}
