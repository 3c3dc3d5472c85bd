/*
 * Clears a drawable's state set, such as pressed or focused, by giving it an empty state array;
 * null is ignored.
 */
package creator.logo.maker.scopic.util;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private static final int[] EMPTY_STATE = new int[] {};

    public static void clearState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }
}
