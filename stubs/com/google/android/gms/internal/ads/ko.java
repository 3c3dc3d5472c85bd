// Stand-in for a Google Mobile Ads flag and the flags that pick a background init thread (minified ko).
package com.google.android.gms.internal.ads;

public final class ko {
    /** Init on the first or the second background executor: both off, the stand-in inits on the calling thread. */
    public static final ko a = new ko(false), b = new ko(false);

    private final Object value;

    public ko(Object value) {
        this.value = value;
    }

    /** The flag's value. */
    public Object d() {
        return value;
    }
}
