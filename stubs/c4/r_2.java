// Stand-in for Google Mobile Ads' client singletons (minified c4.r): holds the flag registry.
package c4;

import com.google.android.gms.internal.ads.vm;

public final class r_2 {
    public static final r_2 d = new r_2();

    public final vm c = new vm();
}
