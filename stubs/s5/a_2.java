// Stand-in for Google Play services Tasks' Continuation (minified s5.a), as continueWithTask uses it.
package s5;

/** Makes the next task from a completed one, succeeded or failed. */
public interface a_2<T, R> {
    g_2<R> a(g_2<T> task) throws Exception;
}
