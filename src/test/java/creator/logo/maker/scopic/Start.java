/*
 * Runs the Launch tests through JUnitCore, prints each failure's stack trace to standard error,
 * and exits with 0 on success or 1 otherwise, so the exit code reports the result.
 */
package creator.logo.maker.scopic;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs {@link Launch} under Robolectric, the app's host here, through JUnitCore. */
public final class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
