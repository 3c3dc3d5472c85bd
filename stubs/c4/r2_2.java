// Stand-in for Google Mobile Ads' second background init task (minified c4.r2): the same job as q2_2.
package c4;

import android.content.Context;

public final class r2_2 extends q2_2 {
    public r2_2(t2_2 mobileAds, Context context) {
        super(mobileAds, context);
    }
}
