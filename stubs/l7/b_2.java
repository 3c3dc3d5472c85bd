// Stand-in for Firebase Remote Config's ConfigCacheClient (minified): holds one ConfigContainer in memory.
package l7;

import s5.g_2;
import s5.j_2;

public final class b_2 {
    private d_2 container;

    /** put: stores the container. */
    public synchronized g_2<d_2> e(d_2 newContainer) {
        container = newContainer;
        return j_2.e(newContainer);
    }

    /** get: the stored container, null when none is stored. */
    public synchronized g_2<d_2> b() {
        return j_2.e(container);
    }

    /** The stored container, read at once. */
    public synchronized d_2 current() {
        return container;
    }
}
