// Stand-in for Firebase Remote Config's fetch step (minified l7.e): no config server is reachable, so it fails.
package l7;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

import java.io.IOException;
import java.util.Map;

/** Runs after the fetched-configs cache is read. With no server every fetch fails, so the interval and headers go unused. */
public final class e_2 implements Continuation<d_2, Void> {
    public e_2(b_2 handler, long minimumFetchIntervalSeconds, Map<String, String> headers) { }

    @Override
    public Task<Void> then(Task<d_2> cachedTask) {
        return Tasks.forException(new IOException("No Remote Config server in this build"));
    }
}
