// Stand-in for Google Play services Tasks' OnCompleteListener.
package com.google.android.gms.tasks;

/** Told when a task completes, whether it succeeded or failed. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
