/*
 * A text layer that can be dragged, rotated, scaled and styled. It inflates a layout holding a
 * TextView and draws that child shifted to (posX, posY) and rotated about its own center.
 * dispatchDraw works out the box on each draw: the first time it centers the text in the
 * container, and after that it holds the text's center still when the TextView changes size. It
 * also rebuilds the inverse rotation matrix that onTouchEvent uses to test touches against the
 * unrotated rect. getDraft writes the state as JSON. applyState takes the same values back and
 * marks the view initialized, so the first draw keeps the restored spot.
 */
package creator.logo.maker.scopic.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.FontListAdapter;
import creator.logo.maker.scopic.editor.ItemController;

public class StickerTextView extends LayerView {
    private GestureDetector gestureDetector;
    private float baseTextSize;
    public boolean bold;
    private int belongTo;

    public int centerX;
    public int centerY;
    private float myLeft;
    private float myTop;
    private int containerHeight;
    private int containerWidth;
    private ItemController controller;
    public boolean underline;
    public boolean italic;
    private RectF rect;
    private Matrix rotationMatrix;
    /**
     * Percentage that drives the text size through scaleFactor = scale / 100 + 0.2. For example,
     * 400 gives 4.2.
     */
    private int scale;
    private float scaleFactor = 4.0F;

    /**
     * Left edge the child is translated to when drawn. Every dispatchDraw copies myLeft into it,
     * so the two match after each draw.
     */
    private float posX;

    private float posY;

    private int width;
    private int height;
    private float rotationDegrees = 0.0F;
    private String fontPath;
    private String fontKey;
    private int textColor;
    private int gravity;

    private int posOfTextColorDefault = 0;
    private int posOfShadowColorDefault = 0;
    private int shadowRadius;
    private int shadowX;
    private int shadowY;
    private int shadowColor;
    private int textCase;
    private TextView textView;
    private int opacity;
    /**
     * Child size at the last draw (or the saved size from applyState). The next draw compares the
     * new size with it to keep the center in place.
     */
    private int oldWidth;
    private int oldHeight;
    /**
     * False until the first draw has centered the text in the container. applyState sets it to
     * true so a restored position is not overwritten.
     */
    private boolean initialized;
    private int pointerId = MotionEvent.INVALID_POINTER_ID;
    private Activity activity;
    /**
     * True while this view owns a touch stream. From then on, moves are handled even when they
     * fall outside rect.
     */
    private boolean touching = false;
    private int posInParent;
    private DoubleTapListener listener;

    public StickerTextView(Context ctx) {
        this(ctx, null, 0);
    }

    public StickerTextView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        // The inflated layout fills this view. It must be added and textView assigned before
        // initialize, which reads the text size.
        View view = View.inflate(ctx, R.layout.sol_text_view, null);

        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        textView = (TextView) view.findViewById(R.id.tvSol);
        textView.setText("DOUBLE TAP TO EDIT TEXT");

        initialize(ctx);
    }

    public int getBelongTo() {
        return belongTo;
    }
    private void initialize(Context context) {

        gestureDetector = new GestureDetector(context, new TextGestureListener());

        rect = new RectF(0f, 0f, 0f, 0f);
        rotationMatrix = new Matrix();

        initialized = false;
        scale = 400;
        // The layout's text size is read once. Every later size is this base times scaleFactor, so
        // repeated scaling never compounds.
        baseTextSize = textView.getTextSize();
        scaleFactor = scale / 100f + 0.2f;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scaleFactor);

        opacity = 255;

        fontPath = "fonts/1.ttf";
        textView.setTypeface(FontListAdapter.TypefaceCache.loadTypeface(context, fontPath));
        textColor = Color.BLACK;
        shadowColor = Color.BLACK;
        // setUpperCase records 901 and setLowerCase records 902. The 900 set here is neither of
        // those.
        textCase = 900;
        setType(300);
        fontKey = "1";
    }

    public void setBoxClearBackground() {
        textView.setBackgroundResource(R.drawable.box_clear);
    }



    /**
     * Moves the position, the hit rect and the last touch point by the same amount. The hit rect
     * and inverse matrix are rebuilt at once, so touches follow the text before the next draw.
     */
    public void translateX(int distanceX) {

        posX += distanceX;
        myLeft += distanceX;
        touchX += distanceX;

        invalidate();

        rect.set(myLeft, myTop, myLeft + width, myTop + height);
        rectCenterX = rect.width() / 2 + rect.left;
        rectCenterY = rect.height() / 2 + rect.top;
        // Rotating by the negative angle about the rect center undoes the drawn rotation, so a
        // touch point maps into the unrotated rect.
        rotationMatrix.setRotate(-rotationDegrees, rectCenterX, rectCenterY);
    }

    public void setContainerSize(int width, int height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }

    public void setShadow(int radius, int shX, int shY, int shColor) {
        shadowRadius = radius;
        shadowX = shX;
        shadowY = shY;
        shadowColor = shColor;
        textView.setShadowLayer(radius, shX, shY, shColor);
    }

    /**
     * Restores a layer from the values getDraft writes. Detector, rect and matrix are recreated,
     * and initialized is set so the first draw keeps posX/posY rather than centering.
     */
    public void applyState(Context context,
                           String text, int color,
                           String fontKey, String fontPath,
                           int textCase, int gravity,
                           boolean bold, boolean italic, boolean underline,
                           int shadowColor, int radius, int shx, int shy,
                           int rotation, int scale, int opacity,
                           float myLeft, float myTop, float posX, float posY,
                           int w, int h) {

        gestureDetector = new GestureDetector(context, new TextGestureListener());

        rect = new RectF(0f, 0f, 0f, 0f);
        rotationMatrix = new Matrix();

        initialized = true;

        textView.setText(text);
        textColor = color;
        textView.setTextColor(color);
        this.gravity = gravity;
        textView.setGravity(gravity);

        // Runs before styling. The case setters put back a plain String, which would replace any
        // span applied below.
        if (textCase == 901) setUpperCase();
        else if (textCase == 902) setLowerCase();

        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        // setUnderline clears the bold and italic flags set just above, so a state with underline
        // and bold comes back as underline only.
        if (underline) {
            setUnderline();
        } else if (bold && italic) {
            setBoldItalic();
        } else {
            if (bold) {
                setBold();
            }
            if (italic) {
                setItalic();
            }
        }

        this.shadowColor = shadowColor;
        shadowRadius = radius;
        shadowX = shx;
        shadowY = shy;
        setShadow(radius, shx, shy, shadowColor);

        rotationDegrees = rotation;

        this.scale = scale;
        // For example, a saved scale of 150 gives a factor of 1.7 times baseTextSize.
        scaleFactor = scale / 100f + 0.2f;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scaleFactor);

        this.opacity = opacity;
        // Opacity runs from 0 to 255 and alpha from 0 to 1. For example, 128 gives about 0.5.
        textView.setAlpha(opacity / 255f);

        this.myLeft = myLeft;
        this.myTop = myTop;
        this.posX = posX;
        this.posY = posY;
        // With the saved size as the old size, the first draw shifts left/top by half the
        // difference from the measured size. This keeps the restored center.
        oldWidth = w;
        oldHeight = h;
        this.fontPath = fontPath;
        this.fontKey = fontKey;
        textView.setTypeface(FontListAdapter.TypefaceCache.loadTypeface(context, fontPath));

        invalidate();
    }

    public void setBoxTextBackground() {
        textView.setBackgroundResource(R.drawable.box_text);
    }

    public void translateY(int distanceY) {
        posY += distanceY;
        myTop += distanceY;
        touchY += distanceY;

        invalidate();

        rect.set(myLeft, myTop, myLeft + width, myTop + height);
        rectCenterX = rect.width() / 2 + rect.left;
        rectCenterY = rect.height() / 2 + rect.top;
        rotationMatrix.setRotate(-rotationDegrees, rectCenterX, rectCenterY);

    }

    /**
     * The new SpannableString is built from plain characters, so any earlier bold or italic span
     * is gone. The flags are cleared to match.
     */
    public void setUnderline() {
        String tx = String.valueOf(textView.getText());
        SpannableString spannableString = new SpannableString(tx);
        spannableString.setSpan(new UnderlineSpan(), 0, tx.length(), 0);
        textView.setText(spannableString);
        underline = true;
        bold = false;
        italic = false;
    }

    public void removeUnderline() {
        int start = textView.getSelectionStart();
        int end = textView.getSelectionEnd();
        // The selection bounds are swapped when reversed, so start is never after end.
        if (start > end) {
            start = textView.getSelectionEnd();
            end = textView.getSelectionStart();
        }

        // Going through a plain String means the new SpannableString starts without any spans.
        String tx = String.valueOf(textView.getText());
        SpannableString spannableString = new SpannableString(tx);
        UnderlineSpan[] spans = spannableString.getSpans(start, end, UnderlineSpan.class);
        for (UnderlineSpan span : spans) {
            spannableString.removeSpan(span);
        }
        textView.setText(spannableString);
        underline = false;
    }

    //update pos
    protected void dispatchDraw(Canvas canvas) {
        // First draw: the text is centered with int division. For example, a 1080 container and
        // 400 text give myLeft 340.
        if (!initialized) {
            width = textView.getWidth();
            height = textView.getHeight();

            oldWidth = width;
            oldHeight = height;

            myLeft = (containerWidth - textView.getWidth()) / 2;
            myTop = (containerHeight - textView.getHeight()) / 2;
            posX = myLeft;
            posY = myTop;

            rect.set(myLeft, myTop, myLeft + width, myTop + height);

            centerX = width / 2;
            centerY = height / 2;

            initialized = true;

        } else {
            width = textView.getWidth();
            height = textView.getHeight();

            // Holds the center still when the size changes. For example, width goes from 400 to
            // 480 with posX 340, giving myLeft 300. The int division drops the half pixel when the
            // change is odd.
            myLeft = posX - (width - oldWidth) / 2;
            myTop = posY - (height - oldHeight) / 2;

            // The old size is updated at once, so each size change is applied only once.
            oldWidth = width;
            oldHeight = height;

            // posX and posY follow myLeft and myTop, so drawing and hit testing use the same box.
            posX = myLeft;
            posY = myTop;

            centerX = width / 2;
            centerY = height / 2;

            rect.set(myLeft, myTop, myLeft + width, myTop + height);
        }

        // The pivot is the rect center in this view's coordinates. It matches the drawn rotation
        // center because posX equals myLeft here.
        rectCenterX = rect.width() / 2 + rect.left;
        rectCenterY = rect.height() / 2 + rect.top;
        rotationMatrix.setRotate(-rotationDegrees, rectCenterX, rectCenterY);

        // The transform is limited to the children and undone by restore.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(posX, posY);
        // After the translate, centerX/centerY is the child's own center, so the text turns in
        // place.
        canvas.rotate(rotationDegrees, centerX, centerY);

        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Replaces every span with one bold span over the whole text, and sets the flags so only bold
     * is on.
     */
    public void setBold() {
        String tx = String.valueOf(textView.getText());
        SpannableString spannableString = new SpannableString(tx);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tx.length(), 0);
        textView.setText(spannableString);
        bold = true;
        italic = false;
        underline = false;
    }

    /**
     * Replaces every span with one italic span over the whole text, leaving only the italic flag
     * on.
     */
    public void setItalic() {
        String tx = String.valueOf(textView.getText());
        SpannableString spannableString = new SpannableString(tx);
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, tx.length(), 0);
        textView.setText(spannableString);
        italic = true;
        bold = false;
        underline = false;
    }

    /**
     * Bold and italic are applied as one BOLD_ITALIC span, because each setter rebuilds the text
     * and keeps only its own span.
     */
    public void setBoldItalic() {
        String tx = String.valueOf(textView.getText());
        SpannableString spannableString = new SpannableString(tx);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, tx.length(), 0);
        textView.setText(spannableString);
        bold = true;
        italic = true;
        underline = false;
    }

    public int getCurrentGravity() {
        return gravity;
    }

    /**
     * The keys match the parameters of applyState, including left/top, pos and the old size needed
     * to place the text again. If a put throws, the trace is printed and the object built so far
     * is returned.
     */
    public JSONObject getDraft() {

        JSONObject json = new JSONObject();
        try {
            json.put("text", textView.getText().toString());
            json.put("type", getType());
            json.put("rotation", rotationDegrees);
            json.put("scale", scale);
            json.put("opacity", opacity);
            json.put("text_color", textColor);
            json.put("text_font", fontPath);
            json.put("font_key", fontKey);
            json.put("text_case", textCase);

            json.put("gravity", gravity);
            json.put("bold", bold);
            json.put("italic", italic);
            json.put("underline", underline);

            json.put("shadow_color", shadowColor);
            json.put("shadow_radius", shadowRadius);
            json.put("shadow_x", shadowX);
            json.put("shadow_y", shadowY);

            json.put("left", myLeft);
            json.put("top", myTop);
            json.put("pos_x", posX);
            json.put("pos_y", posY);

            json.put("old_width", oldWidth);
            json.put("old_height", oldHeight);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public Typeface getFont() {
        return textView.getTypeface();
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getKeyOfFont() {
        return fontKey;
    }

    public float getMyLeft() {
        return myLeft;
    }

    public float getMyTop() {
        return myTop;
    }

    public int getOldH() {
        return oldHeight;
    }

    public int getOldW() {
        return oldWidth;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getPosInParent() {
        return posInParent;
    }

    public int getPosOfShadowColor() {
        return posOfShadowColorDefault;
    }

    public int getPosOfTextColor() {
        return posOfTextColorDefault;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getRotationDegrees() {
        return rotationDegrees;
    }

    public int getScale() {
        return scale;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowX() {
        return shadowX;
    }

    public int getShadowY() {
        return shadowY;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public int getTextCase() {
        return textCase;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Rebuilding from plain text also drops any underline span. Only the bold and italic flags are
     * cleared.
     */
    public void removeStyle() {
        String tx = String.valueOf(textView.getText());
        SpannableString spannableString = new SpannableString(tx);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, tx.length(), 0);
        textView.setText(spannableString);
        bold = false;
        italic = false;
    }

    /**
     * Only posX is set. The next dispatchDraw derives myLeft and rect from it, so hit testing
     * follows after that draw.
     */
    public void centerHorizontally() {
        posX = (containerWidth - textView.getWidth()) / 2;
        invalidate();
    }

    public void centerVertically() {
        posY = (containerHeight - textView.getHeight()) / 2;
        invalidate();
    }

    /**
     * The upper-cased text is set as a plain String, which drops any style span while the style
     * flags keep their values.
     */
    public void setUpperCase() {
        textCase = 901;
        String text = textView.getText().toString();
        text = text.toUpperCase();
        textView.setText(text);
    }

    /**
     * Works like setUpperCase, using lower case and 902.
     */
    public void setLowerCase() {
        textCase = 902;
        String text = textView.getText().toString();
        text = text.toLowerCase();
        textView.setText(text);
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The point is first rotated into the unrotated frame. A stream is claimed only if it starts
     * inside rect with something other than ACTION_MOVE, or if a drag is already under
     * way. Once claimed, moves keep being handled even outside rect.
     */
    public boolean onTouchEvent(MotionEvent ev) {

        float[] touchPoint = {
                ev.getX(), ev.getY()
        };
        // The touch point is changed in place into the unrotated frame of rect.
        rotationMatrix.mapPoints(touchPoint);
        boolean handled = (rect.contains(touchPoint[0], touchPoint[1]) && ev.getAction() != MotionEvent.ACTION_MOVE) || touching;
        float x, y;
        if (handled) {
            // The detector sees every claimed event so it can pick out double taps.
            gestureDetector.onTouchEvent(ev);
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A press makes this the controller's current text item, shows the box
                    // background and opens the text tool.
                    if(controller != null) {
                        controller.exitEditMode();
                        controller.setTextItem(this);

                        setBoxTextBackground();
                        controller.openTextTool();

                    }

                    x = ev.getX();
                    y = ev.getY();
                    touchX = x;
                    touchY = y;
                    // The first finger is tracked, and later moves read only this pointer.
                    pointerId = ev.getPointerId(0);
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerId = MotionEvent.INVALID_POINTER_ID;

                    // Moves update myLeft/myTop but not rect, so the hit area is brought up to
                    // date when the finger lifts or the drag is cancelled.
                    rect.set(myLeft, myTop, myLeft + width, myTop + height);

                    touching = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Takes the index of the pointer that went up out of the packed action value.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == this.pointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Taking up the other pointer's current position stops the next move from
                        // jumping by the gap between fingers.
                        touchX = ev.getX(newPointerIndex);
                        touchY = ev.getY(newPointerIndex);
                        this.pointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves are read from the tracked pointer, not from index 0.
                    final int pointerIndex2 = ev.findPointerIndex(this.pointerId);
                    x = ev.getX(pointerIndex2);
                    y = ev.getY(pointerIndex2);
                    // Delta since the last event. For example, a finger going from x 100 to 112
                    // moves the text 12 pixels.
                    final float dx = x - touchX;
                    final float dy = y - touchY;
                    posX += dx;
                    posY += dy;
                    myLeft += dx;
                    myTop += dy;
                    touchX = x;
                    touchY = y;

                    invalidate();

                    break;
            }
        }

        return handled;
    }

    private float touchX;
    private float touchY;

    /**
     * Pivot of the inverse rotation matrix. It is refreshed by translations and by each draw.
     */
    float rectCenterX;
    float rectCenterY;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBelongTo(int id) {
        belongTo = id;
    }

    /**
     * Changes only the displayed typeface. fontPath and fontKey, which getDraft saves, are set
     * through their own setters.
     */
    public void setFont(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setFontPath(String path) {
        fontPath = path;
    }

    public void setKeyOfFont(String key) {
        fontKey = key;
    }

    public void setListener(DoubleTapListener listener) {
        this.listener = listener;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        textView.setAlpha(opacity / 255f);

    }

    public void setPosInParent(int pos) {
        posInParent = pos;
    }

    public void setPosOfShadowColor(int pos) {
        posOfShadowColorDefault = pos;
    }

    public void setPosOfTextColor(int pos) {
        posOfTextColorDefault = pos;
    }

    /**
     * The inverse matrix keeps the old angle until dispatchDraw rebuilds it on the next draw.
     */
    public void setRotation(float rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        invalidate();
    }

    public void setScale(int scale) {
        // The current size is recorded before resizing, so the next draw moves left/top by half
        // the change and the center holds. For example, scale 100 gives factor 1.2.
        oldWidth = textView.getWidth();
        oldHeight = textView.getHeight();

        this.scale = scale;
        scaleFactor = scale / 100f + 0.2f;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scaleFactor);

        invalidate();
    }

    public void setSubViewController(ItemController controller) {
        this.controller = controller;
    }

    /**
     * Sets plain text, which drops any style span while the style flags keep their values.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextAlign(int gravity) {
        this.gravity = gravity;
        textView.setGravity(gravity);
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    private class TextGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true on down lets the detector follow the rest of the sequence, which it needs
         * to see a double tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // A double tap with no listener set is still consumed.
            if (listener != null) {
                listener.onDoubleTap(e);
            }

            return true;
        }
    }

    /**
     * Receives double taps on the layer through setListener.
     */
    public interface DoubleTapListener {
        void onDoubleTap(MotionEvent e);
    }
}
