// Stand-in for the minified activate step (k7.e) of FirebaseRemoteConfig.fetchAndActivate.
package k7;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import l7.d_2;

/** Makes the fetched configs the active ones; the result tells whether there were any to activate. */
public final class e_2 implements SuccessContinuation<Object, Boolean> {
    private final f remoteConfig;

    public e_2(f remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Object fetchResult) {
        d_2 fetched = remoteConfig.d.current();
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        remoteConfig.e.e(fetched);
        return Tasks.forResult(true);
    }
}
