// Stand-in for Google Play services Tasks' OnCompleteListener (minified s5.c).
package s5;

/** Told when a task completes, whether it succeeded or failed. */
public interface c_2<T> {
    void a(g_2<T> task);
}
