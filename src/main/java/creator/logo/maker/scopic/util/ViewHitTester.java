/*
 * Tests whether a point in the parent's coordinates falls inside a view's bounds once its
 * translation is added.
 */
package creator.logo.maker.scopic.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Helper class for hit-testing views after translation is applied to them
 */
public class ViewHitTester {

    /**
     * The translation is rounded by adding 0.5 and truncating, and edges count as inside, so left
     * 10, right 50 and translation 5.6 accept x from 16 to 56.
     */
    public static boolean isPointInView(View view, int x, int y) {
        int viewX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int viewY = (int) (ViewCompat.getTranslationY(view) + 0.5f);

        int left = view.getLeft() + viewX;
        int right = view.getRight() + viewX;
        int top = view.getTop() + viewY;
        int bottom = view.getBottom() + viewY;
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
