// Stand-in for Google Mobile Ads' background init task (minified c4.q2).
package c4;

import android.content.Context;

public class q2_2 implements Runnable {
    private final t2_2 mobileAds;
    private final Context context;

    public q2_2(t2_2 mobileAds, Context context) {
        this.mobileAds = mobileAds;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (mobileAds.e) {
            mobileAds.e(context);
        }
    }
}
