/*
 * Shows one bitmap as a full-canvas ImageView whose placement is held entirely in matrix; every
 * move, centring or restore changes matrix and hands it to setImageMatrix again. getBitmapRect
 * maps the drawable's size through matrix, and both onDraw (frame and buttons) and onTouchEvent
 * (hit tests) rely on that rect. A touch selects the layer through the ItemController and the
 * OperationListener, so both must be set before the first touch. Color, opacity, path, assets and
 * type are held for getDraft, the flip flags for getDraft and the isFlip getters; nothing in this
 * class draws with them.
 */
package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.editor.ItemController;

/**
 * The logo layer (type 100). It covers the whole canvas and draws its bitmap through a matrix, so
 * moving it only translates the matrix. While in edit, a frame and two corner buttons (flip
 * horizontally at the top left, flip vertically at the top right) are drawn around the bitmap.
 */
public class ImageLayerView extends ImageView {
    /**
     * Kept beside the ImageView's drawable so getBitmap returns exactly what was last set.
     */
    private Bitmap bitmap;
    private String path;
    private boolean assets;
    private int type;
    // 128 is the neutral position of the color bars, 255 full opacity.
    private int red = 128, green = 128, blue = 128, opacity = 255;
    private boolean flipHorizontal, flipVertical;
    /**
     * The one Matrix used for the layer's whole life; every change is passed to setImageMatrix
     * again.
     */
    private Matrix matrix = new Matrix();
    /**
     * Set by setContainerSize; setBitmapAndPath and the centre methods read it, so it must be set
     * first or centring aims at a 0 by 0 container.
     */
    private int containerWidth, containerHeight;
    /**
     * True from construction, so a new layer shows its frame and buttons until setInEdit(false).
     */
    private boolean inEdit = true;
    /**
     * 0 until setBitmapButtonScale runs; then getButtonRect returns an empty rect, which
     * RectF.contains never matches, so the buttons cannot be hit.
     */
    private float buttonSize;
    private Drawable flipHorizontalButton, flipVerticalButton;
    private Paint framePaint;
    /**
     * dragging, lastX and lastY carry a drag across events: set on a DOWN over the bitmap, read on
     * each MOVE, and dragging is cleared on UP or CANCEL.
     */
    private boolean dragging = false;
    private float lastX, lastY;
    private ItemController subViewController;
    private OperationListener operationListener;

    public ImageLayerView(Context context) {
        super(context);
        flipHorizontalButton = ContextCompat.getDrawable(context, R.drawable.btn_flip_h);
        flipVerticalButton = ContextCompat.getDrawable(context, R.drawable.btn_flip_v);
        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(ContextCompat.getColor(context, R.color.accent));
    }

    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    /**
     * The buttons keep their on-screen size in a preview that is drawn scale times smaller.
     */
    public void setBitmapButtonScale(float scale) {
        // For example a 24 px dimension and a scale of 3 give 72 canvas pixels, which a preview
        // drawn at one third size shows as 24.
        buttonSize = getResources().getDimension(R.dimen.layer_button_size) * scale;
        // The frame stroke is scale pixels wide for the same reason, so it shows one pixel wide in
        // the preview.
        framePaint.setStrokeWidth(scale);
    }

    /**
     * Shows the bitmap centred in the container, at its own size.
     */
    public void setBitmapAndPath(Bitmap bitmap, String path) {
        this.path = path;
        // setNewBitmap must come first, because getBitmapRect measures the drawable it installs.
        setNewBitmap(bitmap);
        RectF r = getBitmapRect();
        // setTranslate replaces the whole matrix: a 400 by 200 bitmap in a 1000 by 800 container
        // lands at (300, 300) and any earlier transform is dropped.
        matrix.setTranslate((containerWidth - r.width()) / 2, (containerHeight - r.height()) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Shows the bitmap through the 9 saved matrix values, as getValues returned them.
     */
    public void setBitmapWithMatrix(Bitmap bitmap, String path, float[] values) {
        this.path = path;
        setNewBitmap(bitmap);
        // setValues needs at least nine entries in getValues order and replaces the matrix
        // outright.
        matrix.setValues(values);
        setImageMatrix(matrix);
    }

    /**
     * Replaces the shown bitmap and keeps the matrix, so the layer stays where it is.
     */
    public void setNewBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The matrix is untouched, so a bitmap of another size keeps the same top-left corner and
        // its frame grows or shrinks from there.
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float[] getValues() {
        // A fresh array on each call, so callers cannot change the layer's matrix through it.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setSubViewController(ItemController subViewController) {
        this.subViewController = subViewController;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setMyAlpha(int alpha) {
        this.opacity = alpha;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setAssets(boolean assets) {
        this.assets = assets;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void moveHorizontally(int willMove) {
        // postTranslate adds to what the matrix already holds, so moves accumulate: two calls of
        // 10 shift the layer 20 pixels.
        matrix.postTranslate(willMove, 0);
        setImageMatrix(matrix);
    }

    public void moveVertically(int willMove) {
        matrix.postTranslate(0, willMove);
        setImageMatrix(matrix);
    }

    public void centerHorizontally() {
        RectF r = getBitmapRect();
        // Shifts by the gap between the current left edge and the centred one: container 1000,
        // width 400 and left 50 give a shift of 250, leaving left at 300.
        matrix.postTranslate((containerWidth - r.width()) / 2 - r.left, 0);
        setImageMatrix(matrix);
    }

    public void centerVertically() {
        RectF r = getBitmapRect();
        // The same step on the y axis, using containerHeight and the rect's top.
        matrix.postTranslate(0, (containerHeight - r.height()) / 2 - r.top);
        setImageMatrix(matrix);
    }

    /**
     * Keys are the ones DraftLoader reads; the matrix is stored as its nine values.
     */
    public JSONObject getDraft() {
        JSONObject json = new JSONObject();
        // A JSONException stops the puts where it happened, and the partly filled object is still
        // returned.
        try {
            // org.json's put with a null value removes the key, so a layer with no path is saved
            // without "path".
            json.put("path", path);
            json.put("assets", assets);
            json.put("type", type);
            json.put("opacity", opacity);
            json.put("red", red);
            json.put("green", green);
            json.put("blue", blue);
            json.put("flip_vertical", flipVertical);
            json.put("flip_horizontal", flipHorizontal);
            JSONArray values = new JSONArray();
            // Values go in getValues order, the order setBitmapWithMatrix expects when a draft is
            // loaded.
            for (float v : getValues()) {
                values.put(v);
            }
            json.put("matrix", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The bitmap's area on the canvas.
     */
    private RectF getBitmapRect() {
        RectF r = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            // mapRect yields the axis-aligned bounds of the transformed rect, so it stays a plain
            // box whatever matrix values were restored.
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
        }
        return r;
    }

    /**
     * A button of buttonSize centred on the point.
     */
    private RectF getButtonRect(float x, float y) {
        return new RectF(x - buttonSize / 2, y - buttonSize / 2, x + buttonSize / 2, y + buttonSize / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame and buttons are drawn after super.onDraw so they sit on top of the bitmap.
        super.onDraw(canvas);
        if (inEdit && getDrawable() != null) {
            RectF r = getBitmapRect();
            canvas.drawRect(r, framePaint);
            // Each button is centred on a top corner of the frame, so half of it lies outside the
            // bitmap.
            RectF h = getButtonRect(r.left, r.top);
            flipHorizontalButton.setBounds((int) h.left, (int) h.top, (int) h.right, (int) h.bottom);
            flipHorizontalButton.draw(canvas);
            RectF v = getButtonRect(r.right, r.top);
            flipVerticalButton.setBounds((int) v.left, (int) v.top, (int) v.right, (int) v.bottom);
            flipVerticalButton.draw(canvas);
        }
    }

    /**
     * A stream is claimed only when it starts on a corner button (in edit) or on the bitmap, so
     * layers below get the touches elsewhere. A touch on the bitmap selects this layer and drags it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = getBitmapRect();
                // Buttons are tested before the bitmap, so a tap on the half of a button over the
                // bitmap flips instead of dragging; where the two buttons overlap on a narrow
                // bitmap, the horizontal one wins.
                if (inEdit && getButtonRect(r.left, r.top).contains(x, y)) {
                    operationListener.onFlipHorizontal();
                    // Returning true claims the rest of the gesture, but dragging stays false, so
                    // its MOVE events change nothing.
                    return true;
                }
                if (inEdit && getButtonRect(r.right, r.top).contains(x, y)) {
                    operationListener.onFlipVertical();
                    return true;
                }
                if (!r.contains(x, y)) {
                    // Returning false on DOWN means the framework sends no more events of this
                    // gesture here, so a view below can handle them.
                    return false;
                }
                // setInEdit(true) comes after exitEditMode, so whatever that call changes, this
                // layer ends up in edit.
                subViewController.exitEditMode();
                subViewController.setImageLayer(this);
                subViewController.openImageTool();
                setInEdit(true);
                operationListener.onSelected(this);
                dragging = true;
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // Moves by the change since the last event: DOWN at (100, 100) and MOVE to
                    // (130, 90) shift the layer by (30, -10).
                    matrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(matrix);
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public interface OperationListener {
        void onSelected(ImageLayerView layer);

        void onFlipHorizontal();

        void onFlipVertical();
    }
}
