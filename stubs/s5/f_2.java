// Stand-in for Google Play services Tasks' SuccessContinuation (minified s5.f).
package s5;

/** Makes the next task from the result of a task that succeeded. */
public interface f_2<T, R> {
    g_2<R> a(T result) throws Exception;
}
