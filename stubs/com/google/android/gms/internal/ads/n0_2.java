// Stand-in for the minified continuation (n0) that turns a finished remote config step into an empty result.
package com.google.android.gms.internal.ads;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Drops the result of a step that succeeded: the next task succeeds with null. */
public class n0_2 implements SuccessContinuation<Object, Void> {
    @Override
    public Task<Void> then(Object result) {
        return Tasks.forResult(null);
    }
}
