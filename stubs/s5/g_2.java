// Stand-in for Google Play services Tasks' Task (minified s5.g): continueWithTask, onSuccessTask, addOnCompleteListener.
package s5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** A result or a failure to come; steps added before it completes run when it does. */
public final class g_2<T> {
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
    private static <R> void follow(g_2<R> next, Callable<g_2<R>> step) {
        try {
            g_2<R> made = step.call();
            made.whenComplete(() -> next.complete(made.result, made.exception));
        } catch (Exception e) {
            next.complete(null, e);
        }
    }

    /** continueWithTask: once this completes, the continuation runs on the executor. */
    public <R> g_2<R> h(Executor executor, a_2<T, R> continuation) {
        g_2<R> next = new g_2<>();
        whenComplete(() -> executor.execute(() -> follow(next, () -> continuation.a(this))));
        return next;
    }

    /** onSuccessTask: runs the continuation on success; a failure passes on unchanged. */
    public <R> g_2<R> o(Executor executor, f_2<? super T, R> continuation) {
        g_2<R> next = new g_2<>();
        whenComplete(() -> {
            if (exception != null) {
                next.complete(null, exception);
            } else {
                executor.execute(() -> follow(next, () -> continuation.a(result)));
            }
        });
        return next;
    }

    /** addOnCompleteListener: the listener is told on the thread that completes the task. */
    public g_2<T> c(c_2<T> listener) {
        whenComplete(() -> listener.a(this));
        return this;
    }
}
