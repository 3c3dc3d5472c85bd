/*
 * Adds the fields of a layer that can hold text or bitmaps to the base layer state: an enabled
 * flag, opacity, a bitmap and an overlay bitmap, rotation, text, stroke width, colour, shadow and
 * font size. Each is a plain accessor with no checks, and none of them writes the inherited
 * fields.
 */
package creator.logo.maker.scopic.other;

import android.graphics.Bitmap;

public class LayerState extends BaseEditState {

    private boolean enabled;
    private int opacity;
    private Bitmap bitmap;
    /**
     * Reached only through setColorBitmap and getColorBitmap; no method here derives it from
     * bitmap.
     */
    private Bitmap overlayBitmap;
    private int rotation;
    private String text;
    private int strokeWidth;
    /**
     * A single int colour, separate from the inherited red, green and blue fields.
     */
    private int color;
    private int shadow;
    private int fontSize;

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColorBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getShadow() {
        return shadow;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getColorBitmap() {
        return overlayBitmap;
    }
}
