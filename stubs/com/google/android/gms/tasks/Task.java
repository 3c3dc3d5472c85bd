// Stand-in for Google Play services Tasks' Task: continueWithTask, onSuccessTask, addOnCompleteListener.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** A result or a failure to come; steps added before it completes run when it does. */
public final class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    void complete(T value, Exception error) {
        List<Runnable> steps;
        synchronized (this) {
            complete = true;
            result = value;
            exception = error;
            steps = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }

    private void whenComplete(Runnable step) {
        synchronized (this) {
            if (!complete) {
                waiting.add(step);
                return;
            }
        }
        step.run();
    }

    /** Completes next like the task that step makes, or fails it with what step throws. */
    private static <R> void follow(Task<R> next, Callable<Task<R>> step) {
        try {
            Task<R> made = step.call();
            made.whenComplete(() -> next.complete(made.result, made.exception));
        } catch (Exception e) {
            next.complete(null, e);
        }
    }

    /** Once this completes, the continuation runs on the executor. */
    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, R> continuation) {
        Task<R> next = new Task<>();
        whenComplete(() -> executor.execute(() -> follow(next, () -> continuation.then(this))));
        return next;
    }

    /** Runs the continuation on success; a failure passes on unchanged. */
    public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<? super T, R> continuation) {
        Task<R> next = new Task<>();
        whenComplete(() -> {
            if (exception != null) {
                next.complete(null, exception);
            } else {
                executor.execute(() -> follow(next, () -> continuation.then(result)));
            }
        });
        return next;
    }

    /** The listener is told on the thread that completes the task. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Library tasks call a listener added without an executor on the main thread; here it runs
        // on the completing thread, or at once on the caller's thread if the task is already
        // complete.
        whenComplete(() -> listener.onComplete(this));
        return this;
    }
}
