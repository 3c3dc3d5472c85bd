// Stand-in for Google Mobile Ads' init-complete listener (minified c4.s2) handed to the settings manager.
package c4;

public final class s2_2 {
    private final t2_2 mobileAds;

    public s2_2(t2_2 mobileAds) {
        this.mobileAds = mobileAds;
    }

    /** Initialisation completed: the queued listeners are called. */
    public void a() {
        mobileAds.complete();
    }
}
