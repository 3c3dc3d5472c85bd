// Stand-in for Google Mobile Ads' MobileAds initializer singleton (minified c4.t2): init state and queued listeners.
package c4;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class t2_2 {
    private static t2_2 instance;

    /** Lock for c, d and the listener list b. */
    public final Object a = new Object();
    public final ArrayList<a4.b_2> b = new ArrayList<>();
    /** Initialising, initialised. */
    public boolean c, d;
    /** Lock for the settings manager. */
    public final Object e = new Object();
    public f1_2 f;
    /** Request configuration; nothing is configured here. */
    public final Object g = new Object();

    public static synchronized t2_2 c() {
        if (instance == null) {
            instance = new t2_2();
        }
        return instance;
    }

    /** Initialisation status: whether init has completed. */
    public boolean b() {
        synchronized (a) {
            return d;
        }
    }

    /** Makes the settings manager when there is none yet. */
    public void a(Context context) {
        if (f == null) {
            f = new f1_2();
        }
    }

    /** Initialises on the calling thread; the manager then reports completion. */
    public void e(Context context) {
        f.initialize();
    }

    /** Marks init complete and calls every queued listener once. */
    void complete() {
        List<a4.b_2> listeners;
        synchronized (a) {
            c = false;
            d = true;
            listeners = new ArrayList<>(b);
            b.clear();
        }
        for (a4.b_2 listener : listeners) {
            listener.a();
        }
    }
}
