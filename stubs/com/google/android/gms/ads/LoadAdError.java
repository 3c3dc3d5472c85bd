// Stand-in for Google Mobile Ads' LoadAdError; the stand-in ad loads never fail.
package com.google.android.gms.ads;

public final class LoadAdError {
}
