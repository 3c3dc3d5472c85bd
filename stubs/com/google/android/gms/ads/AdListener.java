// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Only onAdClosed is here; the library's AdListener also has callbacks such as onAdLoaded and
 * onAdFailedToLoad.
 */
public abstract class AdListener {
    /** The user closed the ad. */
    public void onAdClosed() { }
}
