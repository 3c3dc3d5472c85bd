// Stand-in for Google Mobile Ads' mediation adapter creator (minified gw): the stand-in has no adapters.
package com.google.android.gms.internal.ads;

public final class gw {
}
