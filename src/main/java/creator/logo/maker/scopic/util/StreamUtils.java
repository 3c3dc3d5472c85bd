/*
 * Lets cleanup code release a stream in one call, with no null check or try block of its own.
 */
package creator.logo.maker.scopic.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /**
     * Closes the stream, ignoring null and any error on closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is caught here; an unchecked exception thrown by close still
                // reaches the caller.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
