// Stand-in for FirebaseRemoteConfig's continuation that turns a finished step into an empty result.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Drops the result of a step that succeeded: the next task succeeds with null. */
public final class DropResultContinuation implements SuccessContinuation<Object, Void> {
    @Override
    public Task<Void> then(Object result) {
        return Tasks.forResult(null);
    }
}
