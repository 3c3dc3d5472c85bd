/*
 * Shows one shape bitmap as a movable, scalable, rotatable layer inside an inflated child image
 * view, and lets the user drag it with a finger. initialize or restoreState must run first,
 * because they create bounds and transformMatrix, which every mover, scaler and touch handler
 * uses. dispatchDraw places the drawing from posX/posY, the two scale factors and rotationDegrees.
 * Hit-testing instead uses bounds, an unrotated box kept in step by the movers and scalers,
 * together with transformMatrix, which turns each touch point back by the rotation before testing
 * it. getDraft writes the state out as JSON, and restoreState reads the same fields back in.
 */
package creator.logo.maker.scopic.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.editor.ItemController;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShapeImageView extends LayerView {
    private Bitmap bitmap;
    /**
     * Child from the inflated layout that actually shows the bitmap and the selection box
     * background; its centre is the pivot for scaling and rotation in dispatchDraw.
     */
    private ImageView fingerView;
    private boolean assets;
    private int belongTo;
    private String path;
    private int posInList;
    private Activity activity;
    private int screenWidth, screenHeight;

    // Drawing
    private float padding;
    /**
     * Unrotated hit box in this view's coordinates: left/top are shapeLeft/shapeTop and each side
     * is the bitmap size plus padding on both sides, times the overall and per-axis scale factors.
     */
    private RectF bounds;
    /**
     * Rotation by -rotationDegrees around the box centre, so a touch point mapped through it can
     * be tested against the axis-aligned bounds as if the shape were not rotated.
     */
    private Matrix transformMatrix;
    public int pivotX, pivotY;
    private float posX, posY;
    private int bitmapWidth, bitmapHeight;
    private float rotationDegrees = 0.0f;
    /**
     * Each factor is a percent / 100 + 0.1, so the 90 percent that initialize sets gives exactly
     * 1.0, matching these defaults.
     */
    private float scaleFactor = 1.0f, scaleFactorX = 1.0f, scaleFactorY = 1.0f;

    private float touchStartX;
    private float touchStartY;
    /**
     * Id of the pointer that drives the drag, so a second finger lifting or landing does not make
     * the shape jump.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    float centerX;
    float centerY;
    private float shapeLeft;
    private float shapeTop;
    /**
     * Stays true from ACTION_DOWN inside the box until UP or CANCEL, so MOVE events are still
     * handled while bounds are stale.
     */
    private boolean isTouching = false;

    // status
    private int scalePercent, scaleXPercent, scaleYPercent;
    private int opacity;
    private int red, green, blue;
    private boolean flipVertical, flipHorizontal;
    private Bitmap colorBitmap;
    private ItemController subViewController;

    public ShapeImageView(Context context) {
        this(context, null, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = View.inflate(context, R.layout.sol_shape_image_view, null);
        addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fingerView = v.findViewById(R.id.imgvFinger);
        flipHorizontal = false;
        flipVertical = false;
    }

    public void setClearBackground() {
        fingerView.setBackgroundResource(R.drawable.box_clear);
    }

    /**
     * Shifts the drawing origin, the hit box origin and the last touch X by the same amount, so a
     * drag in progress keeps its delta and does not jump back; then rebuilds bounds, centre and
     * hit-test matrix.
     */
    public void moveHorizontally(int willMove) {
        posX += willMove;
        shapeLeft += willMove;
        touchStartX += willMove;
        invalidate();

        bounds.set(shapeLeft, shapeTop, shapeLeft + (bitmapWidth + 2 * padding) * scaleFactor * scaleFactorX, shapeTop + (bitmapHeight + 2 * padding) * scaleFactor * scaleFactorY);
        centerX = bounds.width() / 2 + bounds.left;
        centerY = bounds.height() / 2 + bounds.top;
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
    }

    public void setBitmapAndPath(Bitmap bitmap, String filePath) {
        this.path = filePath;
        this.bitmap = bitmap;
        this.colorBitmap = bitmap;
        fingerView.setImageBitmap(this.bitmap);
    }

    /**
     * Puts a picked shape in place of this one, at the same scale and around the same center, so
     * the hit box and center follow the new bitmap.
     */
    public void setShapeBitmap(Bitmap bitmap, String filePath) {
        setBitmapAndPath(bitmap, filePath);
        // Offsets the origin by half the size difference so the centre stays put, e.g. an old
        // width of 200 and a new width of 100 give posX += 50. This needs the old bitmapWidth, so
        // it must run before the width is overwritten.
        posX += (bitmapWidth - bitmap.getWidth()) / 2f;
        posY += (bitmapHeight - bitmap.getHeight()) / 2f;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Reusing the current scale percent recomputes shapeLeft/shapeTop and bounds for the new
        // bitmap size.
        setScale(scalePercent);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
    }

    /**
     * With isScale the bitmap becomes a strip as wide as the screen minus both paddings and one
     * tenth as tall, and the source bitmap is recycled, so the caller must not draw it afterwards.
     */
    public void initialize(Bitmap bitmap, int screenWidth, int screenHeight, Activity activity, String filePath, boolean isScale) {
        this.scalePercent = 90;
        this.scaleXPercent = 90;
        this.scaleYPercent = 90;
        this.path = filePath;
        this.assets = true;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.opacity = 255;
        this.blue = 255;
        this.green = 255;
        this.red = 255;

        this.padding = getResources().getDimension(R.dimen.padding_box);

        if (isScale) {
            bitmapWidth = screenWidth - (int) (padding * 2);
            // Integer division, e.g. screenWidth 1080 and padding 20 give 1040 x 104.
            bitmapHeight = bitmapWidth / 10;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
            bitmap.recycle();
            this.bitmap = scaledBitmap;
            this.colorBitmap = scaledBitmap;
        } else {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            this.bitmap = bitmap;
            this.colorBitmap = bitmap;
        }
        fingerView.setImageBitmap(this.bitmap);

        // Centres the box on the screen; with the 1040-wide example and factors of 1.0, (1080 -
        // 1040) / 2 - 20 = 0.
        shapeLeft = (screenWidth - bitmapWidth * scaleFactor * scaleFactorX) / 2 - padding;
        shapeTop = (screenHeight - bitmapHeight * scaleFactor * scaleFactorY) / 2 - padding;
        posX = shapeLeft;
        posY = shapeTop;
        bounds = new RectF(shapeLeft,
                shapeTop, shapeLeft + (bitmapWidth + 2 * padding) * scaleFactor * scaleFactorX,
                shapeTop + (bitmapHeight + 2 * padding) * scaleFactor * scaleFactorY);

        centerX = bounds.width() / 2 + bounds.left;
        centerY = bounds.height() / 2 + bounds.top;

        transformMatrix = new Matrix();
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
        invalidate();
    }

    /**
     * Rebuilds a layer from saved values. Scale percents go through the same percent / 100 + 0.1
     * mapping as setScale, and l, t, posX and posY are taken as stored rather than derived. The
     * flip flags are not among the parameters.
     */
    public void restoreState(
            Bitmap bitmap, int screenWidth, int screenHeight, Activity activity,
            String path, boolean assets, int rotation, int scale, int scaleX, int scaleY, int opacity,
            int red, int green, int blue, float l, float t, float posX, float posY) {

        this.path = path;
        this.scalePercent = scale;
        this.scaleXPercent = scaleX;
        this.scaleYPercent = scaleY;
        this.assets = assets;
        this.rotationDegrees = rotation;
        // Must match the mapping in setScale and setScaleFactorX/Y, or a restored layer would come
        // back at a different size than it was saved at.
        this.scaleFactor = scale / 100f + 0.1f;
        this.scaleFactorX = scaleX / 100f + 0.1f;
        this.scaleFactorY = scaleY / 100f + 0.1f;
        this.opacity = opacity;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.bitmap = bitmap;

        this.colorBitmap = bitmap;

        this.padding = getResources().getDimension(R.dimen.padding_box);

        fingerView.setImageBitmap(bitmap);

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        this.shapeLeft = l;
        this.shapeTop = t;
        this.posX = posX;
        this.posY = posY;

        bounds = new RectF(shapeLeft,
                shapeTop,shapeLeft + (bitmapWidth + 2 * padding) * scaleFactor * scaleFactorX,
                shapeTop + (bitmapHeight + 2 * padding) * scaleFactor * scaleFactorY);

        centerX = bounds.width() / 2 + bounds.left;
        centerY = bounds.height() / 2 + bounds.top;

        transformMatrix = new Matrix();
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
        invalidate();
    }

    /**
     * Vertical counterpart of moveHorizontally: moves the drawing origin, box top and last touch Y
     * together, then refreshes the hit box and the matrix.
     */
    public void moveVertically(int willMove) {
        posY += willMove;
        shapeTop += willMove;
        touchStartY += willMove;
        invalidate();

        bounds.set(shapeLeft, shapeTop, shapeLeft + (bitmapWidth + 2 * padding) * scaleFactor * scaleFactorX, shapeTop + (bitmapHeight + 2 * padding) * scaleFactor * scaleFactorY);
        centerX = bounds.width() / 2 + bounds.left;
        centerY = bounds.height() / 2 + bounds.top;
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
    }

    public void updateBackgroundForScale() {
        // Below 0.5, which is a scale percent under 40, the alternate box drawable is used.
        if (scaleFactor < 0.5) {
            fingerView.setBackgroundResource(R.drawable.box_image_x2);
        } else {
            fingerView.setBackgroundResource(R.drawable.box_image);
        }
    }

    public void centerHorizontally() {
        // Distance from the current box left to the centred left of the initialize formula; the
        // int cast truncates, so the result can be off by under one pixel.
        float distance = ((screenWidth - bitmapWidth * scaleFactor * scaleFactorX) / 2 - padding - shapeLeft);
        moveHorizontally((int) distance);
    }

    public void centerVertically() {
        float distance = ((screenHeight - bitmapHeight * scaleFactor * scaleFactorY) / 2 - padding - shapeTop);
        moveVertically((int) distance);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pivot is the child's centre in its own pixels, so scaling and rotation happen around
        // the middle of the shown image, not around the layer origin.
        pivotX = fingerView.getWidth() / 2;
        pivotY = fingerView.getHeight() / 2;
        // Translation, then scale, then rotate on a saved canvas, restored afterwards so sibling
        // drawing is unaffected.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(posX, posY);
        canvas.scale(scaleFactor * scaleFactorX, scaleFactor * scaleFactorY, pivotX, pivotY);
        canvas.rotate(rotationDegrees, pivotX, pivotY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public boolean isAssets() {
        return assets;
    }

    public int getBelongTo() {
        return belongTo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getBitmapColor() {
        return this.colorBitmap;
    }

    public int getBlue() {
        return blue;
    }

    @Override
    public JSONObject getDraft() {
        JSONObject jsn = new JSONObject();
        boolean saveFile = false;
        try {
            if (!assets) {
                saveFile = true;
                // Overwrites path on every call for non-asset shapes, so each save writes a new
                // file.
                path = AppConstants.DRAFT_DIR + "/" + System.currentTimeMillis() + ".png";
                if (AppManager.getInstance().fileExists(path))
                    path = AppConstants.DRAFT_DIR + "/" + System.currentTimeMillis() + "_1.png";
            }

            if (saveFile)
                AppManager.saveBitmap(path, bitmap);

            jsn.put("path", path);
            jsn.put("assets", assets);
            jsn.put("type", getType());
            jsn.put("rotation", rotationDegrees);
            jsn.put("scale", scalePercent);
            jsn.put("scale_x", scaleXPercent);
            jsn.put("scale_y", scaleYPercent);
            jsn.put("opacity", opacity);
            jsn.put("red", red);
            jsn.put("green", green);
            jsn.put("blue", blue);
            jsn.put("left", shapeLeft);
            jsn.put("top", shapeTop);
            jsn.put("pos_x", posX);
            jsn.put("pos_y", posY);
            jsn.put("flip_vertical", flipVertical);
            jsn.put("flip_horizontal", flipHorizontal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsn;
    }

    public int getGreen() {
        return green;
    }

    public int getMyAlpha() {
        return opacity;
    }

    public float getMyLeft() {
        return shapeLeft;
    }

    public int getMyScaleX() {
        return scaleXPercent;
    }

    public int getMyScaleY() {
        return scaleYPercent;
    }

    public float getMyTop() {
        return shapeTop;
    }

    public String getPath() {
        return path;
    }

    public int getPosInListShapes() {
        return posInList;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public int getRed() {
        return red;
    }

    public float getRotationDegrees() {
        return rotationDegrees;
    }

    public int getScale() {
        return scalePercent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        float[] touchPoint = {ev.getX(), ev.getY()};

        transformMatrix.mapPoints(touchPoint);
        if ((bounds.contains(touchPoint[0], touchPoint[1]) && ev.getAction() != MotionEvent.ACTION_MOVE) || isTouching) {
            handled = true;
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Touching a shape makes it the controller's current item and opens the shape
                    // tool before the drag begins.
                    if (subViewController != null) {
                        subViewController.exitEditMode();
                        subViewController.setShapeItem(this);
                        subViewController.openShapeTool();
                        updateBackgroundForScale();
                    }
                    final float x = ev.getX();
                    final float y = ev.getY();

                    touchStartX = x;
                    touchStartY = y;
                    activePointerId = ev.getPointerId(0);
                    isTouching = true;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Index of the pointer that went up, pulled from the packed action value.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // If the driving finger lifted, the drag passes to the other of the first
                        // two pointers, and its position becomes the new start point so the shape
                        // does not jump.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        touchStartX = ev.getX(newPointerIndex);
                        touchStartY = ev.getY(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);
                    // Moves by the change since the last event, not since ACTION_DOWN, so the
                    // start point is advanced to the current point after each step.
                    final float dx = x - touchStartX;
                    final float dy = y - touchStartY;
                    posX += dx;
                    posY += dy;
                    shapeLeft += dx;
                    shapeTop += dy;
                    touchStartX = x;
                    touchStartY = y;
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    isTouching = false;
                    // Bounds and the hit-test matrix are refreshed only when the finger lifts or the
                    // drag is cancelled. During a drag, isTouching keeps events flowing even though
                    // bounds are stale.
                    bounds.set(shapeLeft, shapeTop, shapeLeft + (bitmapWidth + 2 * padding) * scaleFactor * scaleFactorX, shapeTop + (bitmapHeight + 2 * padding) * scaleFactor * scaleFactorY);
                    centerX = bounds.width() / 2 + bounds.left;
                    centerY = bounds.height() / 2 + bounds.top;
                    transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * Only stores the opacity value for drafts; it does not change how the view is drawn, and it
     * replaces View.setAlpha(float) only for int arguments.
     */
    public void setAlpha(int alpha) {
        this.opacity = alpha;
    }

    public void setAndRefreshBitmap(Bitmap bitmap) {
        // Scales the new bitmap to the current bitmap size, so box geometry stays the same;
        // colorBitmap is left as it was.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
        fingerView.setImageBitmap(this.bitmap);
    }

    public void setAssets(boolean assets) {
        this.assets = assets;
    }

    public void setBelongTo(int belongTo) {
        this.belongTo = belongTo;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setColorBitmap(Bitmap colorBitmap) {
        // Shows the coloured bitmap while bitmap keeps the uncoloured one that getDraft saves.
        this.colorBitmap = colorBitmap;
        fingerView.setImageBitmap(colorBitmap);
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

    public void setGreen(int green) {
        this.green = green;
    }

    /**
     * Sets the box origin only; bounds and the hit-test matrix are recomputed by the next mover,
     * scaler or finger lift.
     */
    public void setLeft(float changeLeftX) {
        this.shapeLeft = changeLeftX;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosInListShapes(int posInList) {
        this.posInList = posInList;
    }

    /**
     * Sets the drawing origin only; the hit box is not recomputed here.
     */
    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setRed(int red) {
        this.red = red;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotationDegrees = rotation;
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
        invalidate();
    }

    /**
     * Takes a percent and maps it to percent / 100 + 0.1, e.g. 40 gives 0.5. The box origin is
     * moved so the centre stays at posX + bitmapWidth / 2, matching the canvas scaling around the
     * child's centre in dispatchDraw. With bitmapWidth 200, posX 100 and a combined X factor of
     * 0.5, shapeLeft becomes 100 + 0.5 * 200 / 2 = 150.
     */
    public void setScale(int scale) {
        this.scalePercent = scale;
        this.scaleFactor = scale / 100f + 0.1f;
        shapeLeft = posX + (1f - scaleFactor * scaleFactorX) * bitmapWidth / 2;
        shapeTop = posY + (1f - scaleFactor * scaleFactorY) * bitmapHeight / 2;
        bounds.set(shapeLeft,
                shapeTop,
                shapeLeft + (bitmapWidth + 2 * padding) * scaleFactor * scaleFactorX,
                shapeTop + (bitmapHeight + 2 * padding) * scaleFactor * scaleFactorY);
        centerX = bounds.width() / 2 + bounds.left;
        centerY = bounds.height() / 2 + bounds.top;
        transformMatrix.setRotate(-rotationDegrees, centerX, centerY);
        // Same threshold as updateBackgroundForScale, so the box drawable follows every scale
        // change.
        if (scaleFactor < 0.5) {
            fingerView.setBackgroundResource(R.drawable.box_image_x2);
        } else {
            fingerView.setBackgroundResource(R.drawable.box_image);
        }
        invalidate();
    }

    /**
     * Per-axis stretch on top of the overall scale; rerunning setScale with the current percent
     * recomputes the box origin, bounds and matrix for the new product.
     */
    public void setScaleFactorX(int scaleX) {
        this.scaleXPercent = scaleX;
        this.scaleFactorX = scaleX / 100f + 0.1f;
        setScale(scalePercent);
    }

    public void setScaleFactorY(int scaleY) {
        this.scaleYPercent = scaleY;
        this.scaleFactorY = scaleY / 100f + 0.1f;
        setScale(scalePercent);
    }

    public void setSubViewController(ItemController subViewController) {
        this.subViewController = subViewController;
    }

    /**
     * Sets the box top only; like setLeft, it leaves bounds and the matrix until the next
     * recompute.
     */
    public void setTop(float changeTopY) {
        this.shapeTop = changeTopY;
    }
}
