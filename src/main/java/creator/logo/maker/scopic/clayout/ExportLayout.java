/*
 * A ViewGroup whose overrides share one scale factor. onMeasure sizes each child to scale times
 * this view, onLayout pins it at the origin, dispatchDraw shrinks it back on screen, and
 * dispatchTouchEvent enlarges touches to match. For a 500-pixel view at scale 2, children are 1000
 * by 1000, and a touch at (100, 50) reaches them as (200, 100).
 */
package creator.logo.maker.scopic.clayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The square editor preview. Its children work in canvas pixels, scale times this view's size:
 * each child is laid out at the canvas size, drawn scaled down to fit, and receives touches mapped
 * into canvas pixels. captureBitmap draws the children at full canvas size.
 */
public class ExportLayout extends ViewGroup {
    private float scale = 1;

    public ExportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // The child size depends on the scale, so a new value needs a fresh measure and layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec((int) (height * scale), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // All children share the top-left origin and stack in child order.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(1 / scale, 1 / scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The copy is the one transformed and recycled, so the caller's event is left unchanged.
        MotionEvent scaled = MotionEvent.obtain(ev);
        Matrix toCanvas = new Matrix();
        toCanvas.setScale(scale, scale);
        scaled.transform(toCanvas);
        boolean handled = super.dispatchTouchEvent(scaled);
        scaled.recycle();
        return handled;
    }

    /**
     * Draws the visible children, background first, into a new canvas-sized bitmap.
     */
    public Bitmap captureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int) (getWidth() * scale), (int) (getHeight() * scale), Bitmap.Config.ARGB_8888);
        // Calls the parent's dispatchDraw directly, skipping the 1/scale shrink, so the children
        // draw at full canvas size.
        super.dispatchDraw(new Canvas(bitmap));
        return bitmap;
    }
}
