// Stand-in for FirebaseRemoteConfig (minified k7.f): caches of fetched, active and default configs.
package k7;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;

import java.util.concurrent.Executor;

import l7.d_2;

public final class f {
    public final Context a;
    /** The stand-in runs remote config steps on the calling thread. */
    public final Executor c = f6.v_2.INSTANCE;
    /** Fetched, activated and default configs. */
    public final l7.b_2 d = new l7.b_2(), e = new l7.b_2(), f = new l7.b_2();
    public final b_2 g;

    public f(Context context) {
        a = context;
        g = new b_2(c, d, new c_2(context));
    }

    /** getInstance: the default Firebase app's remote config. */
    public static f a() {
        return x5.e_2.c().b(f.class);
    }

    /** getLong: the active value, else the in-app default, else 0. */
    public long b(String key) {
        for (l7.b_2 cache : new l7.b_2[] {e, f}) {
            d_2 configs = cache.current();
            Long value = configs == null ? null : configs.getLong(key);
            if (value != null) {
                return value;
            }
        }
        return 0L;
    }
}
