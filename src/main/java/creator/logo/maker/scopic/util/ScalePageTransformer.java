/*
 * Shrinks and fades ViewPager pages as they move away from centre, and hides pages more than one
 * page-width off either side.
 */
package creator.logo.maker.scopic.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f, DARKENED = 0.5f, NORMAL = 1.0f, BOUNCE = 0.25f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1.0f) { //off-screen to the left.
            page.setAlpha(0.0f);
        } else if (position <= 1.0f) { //fully or partly visible.

            float modifier = Math.abs(position);
            // Scale falls linearly and stops at 0.75: position 0.2 gives 0.8, and position 0.5
            // gives 0.75.
            float scaleFactor = Math.max(MIN_SCALE, NORMAL - modifier);
            float verticalMargin = pageHeight * (NORMAL - scaleFactor) / 2;
            float horizontalMargin = pageWidth * (NORMAL - scaleFactor) / 2;

            if (position < 0) {
                // Shifts the shrunk page toward the centre: width 1000, height 800 and scale 0.8
                // give margins 100 and 80, so the translation is 60 on the left and -60 on the
                // right.
                page.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                page.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }

            page.setScaleX(scaleFactor);
            // Alpha then rises from 0.5 at scale 0.75 to 1 at scale 1.
            page.setScaleY(scaleFactor);

            //Fade the page relative to its size
            page.setAlpha(DARKENED + (scaleFactor - MIN_SCALE) / BOUNCE * DARKENED);

        } else { //off-screen to the right.
            page.setAlpha(0.0f);
        }
    }
}
