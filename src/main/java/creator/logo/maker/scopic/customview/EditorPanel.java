/*
 * Draws a 10 by 10 guide grid over the panelWidth by panelHeight area given to setup, which also
 * sets the line widths from the preview scale and requests a redraw.
 */
package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Grid drawn over the canvas while positioning layers. Sizes are canvas pixels; lines are scale
 * pixels wide so they show one pixel wide in the preview. The centre lines are drawn stronger.
 */
public class EditorPanel extends View {
    private static final int CELLS = 10;
    private int panelWidth, panelHeight;
    private Paint linePaint;
    private Paint centerPaint;

    public EditorPanel(Context context) {
        super(context);
        linePaint = new Paint();
        linePaint.setColor(0x80FFFFFF);
        centerPaint = new Paint();
        centerPaint.setColor(Color.RED);
    }

    /**
     * Until setup runs, width and height are 0 and every grid line has zero length.
     */
    public void setup(int w, int h, float scale) {
        panelWidth = w;
        panelHeight = h;
        linePaint.setStrokeWidth(scale);
        centerPaint.setStrokeWidth(scale * 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < CELLS; i++) {
            // For a 1000 px wide panel the vertical lines fall at 100, 200, up to 900.
            float x = panelWidth * i / (float) CELLS;
            float y = panelHeight * i / (float) CELLS;
            // Only i = 5 matches, so in that example the lines at 500 use centerPaint at twice the
            // width.
            Paint paint = i * 2 == CELLS ? centerPaint : linePaint;
            canvas.drawLine(x, 0, x, panelHeight, paint);
            canvas.drawLine(0, y, panelWidth, y, paint);
        }
    }
}
