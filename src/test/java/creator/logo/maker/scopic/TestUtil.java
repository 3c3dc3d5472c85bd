/*
 * Lets tests wait for work the app finishes off the main thread by repeatedly running the main
 * looper, and offers a single idle for work that is already posted.
 */
package creator.logo.maker.scopic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the app's AsyncTasks and Glide finish on other threads. */
public final class TestUtil {
    private TestUtil() { }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition, String what) throws InterruptedException {
        // 400 rounds with a 25 ms sleep make the ten seconds; only real time passes here, because
        // idle never advances the looper's clock.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is read after each idle, so results delivered during the previous
            // sleep are processed first.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
