// Stand-in for Google Play services Tasks' Tasks (minified s5.j): call, forResult, forException.
package s5;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class j_2 {
    private j_2() { }

    /** Runs the callable on the executor; the task completes with its result or its exception. */
    public static <T> g_2<T> c(Callable<T> callable, Executor executor) {
        g_2<T> task = new g_2<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    /** A task that has already succeeded with the result. */
    public static <T> g_2<T> e(T result) {
        g_2<T> task = new g_2<>();
        task.complete(result, null);
        return task;
    }

    /** A task that has already failed with the exception. */
    public static <T> g_2<T> d(Exception exception) {
        g_2<T> task = new g_2<>();
        task.complete(null, exception);
        return task;
    }
}
