// Stand-in for the minified activate step (k7.e) of FirebaseRemoteConfig.fetchAndActivate.
package k7;

import l7.d_2;

import s5.f_2;
import s5.g_2;
import s5.j_2;

/** Makes the fetched configs the active ones; the result tells whether there were any to activate. */
public final class e_2 implements f_2<Object, Boolean> {
    private final f remoteConfig;

    public e_2(f remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public g_2<Boolean> a(Object fetchResult) {
        d_2 fetched = remoteConfig.d.current();
        if (fetched == null) {
            return j_2.e(false);
        }
        remoteConfig.e.e(fetched);
        return j_2.e(true);
    }
}
