// Stand-in for Android Image Cropper's CropImageView: shows the bitmap with its centred crop window and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** The crop window is the largest centred window of the aspect ratio (the whole bitmap when the ratio is not fixed). */
public class CropImageView extends View {
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private OnCropImageCompleteListener listener;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap, or the error that stopped the crop. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        // Unlike the library's setAspectRatio, this does not also turn the fixed ratio on.
        aspectX = x;
        aspectY = y;
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Crops the current bitmap; the listener gets the result on the main thread afterwards. */
    public void getCroppedImageAsync() {
        // Crops on the calling thread and posts only the listener call; the library crops in a
        // background task.
        CropResult result;
        try {
            Rect window = cropWindow();
            result = new CropResult(Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height()), null);
        } catch (RuntimeException e) {
            result = new CropResult(null, e);
        }
        CropResult done = result;
        new Handler(Looper.getMainLooper()).post(() -> listener.onCropImageComplete(this, done));
    }

    /** The crop window in bitmap pixels. */
    private Rect cropWindow() {
        // No margin and no dragging here: the library starts the window with a padding ratio of
        // 0.1 and lets the user move it. At 1:1 a 400x300 bitmap gives w = 300, so Rect(50, 0,
        // 350, 300).
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio) {
            // A bitmap narrower than the ratio keeps its width, a wider one keeps its height.
            if ((long) w * aspectY <= (long) h * aspectX) {
                h = w * aspectY / aspectX;
            } else {
                w = h * aspectX / aspectY;
            }
        }
        int left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Draws the bitmap fitted into the view and the crop window over it. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2, dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale), null);
        Rect window = cropWindow();
        canvas.drawRect(dx + window.left * scale, dy + window.top * scale, dx + window.right * scale, dy + window.bottom * scale, framePaint);
    }
}
