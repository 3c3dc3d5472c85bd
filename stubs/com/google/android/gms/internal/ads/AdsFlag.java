// Stand-in for a Google Mobile Ads flag and the flags that pick a background init thread.
package com.google.android.gms.internal.ads;

public final class AdsFlag<T> {
    /** Init on the thread pool or on the single thread: both off, the stand-in inits on the calling thread. */
    public static final AdsFlag<Boolean> INIT_ON_THREAD_POOL = new AdsFlag<>(false), INIT_ON_SINGLE_THREAD = new AdsFlag<>(false);

    private final T value;

    public AdsFlag(T value) {
        this.value = value;
    }

    /** The flag's value. */
    public T get() {
        return value;
    }
}
