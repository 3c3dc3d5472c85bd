// Stand-in for Google Play services Tasks' Continuation, as continueWithTask uses it.
package com.google.android.gms.tasks;

/** Makes the next task from a completed one, succeeded or failed. */
public interface Continuation<T, R> {
    Task<R> then(Task<T> task) throws Exception;
}
