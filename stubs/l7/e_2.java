// Stand-in for Firebase Remote Config's fetch step (minified l7.e): no config server is reachable, so it fails.
package l7;

import com.google.firebase.remoteconfig.internal.b_2;

import java.io.IOException;
import java.util.Map;

import s5.a_2;
import s5.g_2;
import s5.j_2;

/** Runs after the fetched-configs cache is read. With no server every fetch fails, so the interval and headers go unused. */
public final class e_2 implements a_2<d_2, Void> {
    public e_2(b_2 handler, long minimumFetchIntervalSeconds, Map<String, String> headers) { }

    @Override
    public g_2<Void> a(g_2<d_2> cachedTask) {
        return j_2.d(new IOException("No Remote Config server in this build"));
    }
}
