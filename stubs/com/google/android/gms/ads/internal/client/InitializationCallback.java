// Stand-in for Google Mobile Ads' init-complete callback handed to the settings manager.
package com.google.android.gms.ads.internal.client;

public final class InitializationCallback {
    private final MobileAdsInitializer mobileAds;

    public InitializationCallback(MobileAdsInitializer mobileAds) {
        this.mobileAds = mobileAds;
    }

    /** Initialisation completed: the queued listeners are called. */
    public void onInitialized() {
        mobileAds.complete();
    }
}
