// Stand-in for Google Mobile Ads' InterstitialAd: no ad is ever fetched, so it is never loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { }

    /** A listener is never called: no ad loads, shows or closes. */
    public void setAdListener(AdListener adListener) { }

    /** No ad server here: nothing is loaded. */
    public void loadAd(AdRequest request) { }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() { }
}
