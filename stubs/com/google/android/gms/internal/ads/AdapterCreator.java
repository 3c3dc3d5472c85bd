// Stand-in for Google Mobile Ads' mediation adapter creator: the stand-in has no adapters.
package com.google.android.gms.internal.ads;

public final class AdapterCreator {
}
