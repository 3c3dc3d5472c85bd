// Stand-in for Google Mobile Ads' LoadAdError (minified v3.l); the stand-in ad loads never fail.
package v3;

public final class l_2 {
}
