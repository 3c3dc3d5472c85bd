// Stand-in for Google Mobile Ads' background executors (minified x40).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class x40 {
    public static final Executor a = Executors.newCachedThreadPool(), b = Executors.newSingleThreadExecutor();
}
