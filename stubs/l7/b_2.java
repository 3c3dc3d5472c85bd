// Stand-in for Firebase Remote Config's ConfigCacheClient (minified): holds one ConfigContainer in memory.
package l7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class b_2 {
    private d_2 container;

    /** put: stores the container. */
    public synchronized Task<d_2> e(d_2 newContainer) {
        container = newContainer;
        return Tasks.forResult(newContainer);
    }

    /** get: the stored container, null when none is stored. */
    public synchronized Task<d_2> b() {
        return Tasks.forResult(container);
    }

    /** The stored container, read at once. */
    public synchronized d_2 current() {
        return container;
    }
}
