/*
 * Extends the base layer state with text styling and placement: old width and height, integer x
 * and y, margin, padding, rotation, gravity, opacity, text colour and case, the text, shadow
 * colour, radius and offsets, a font key and path, and bold, italic and underline flags. Every
 * member is a plain getter or setter with no checks, so callers own any range or consistency
 * rules.
 */
package creator.logo.maker.scopic.other;

public class LogoSettings extends BaseEditState {
    /**
     * Read and written only through setOldWidth, getOldWidth, setOldHeight and getOldHeight;
     * separate from the inherited viewWidth and viewHeight.
     */
    private int width;
    private int height;
    /**
     * Integer position, separate from the inherited float left, top and translation values;
     * setting one never updates the others.
     */
    private int x;
    private int y;
    private int margin;
    private int padding;
    private int rotation;
    /**
     * Gravity and rotation are plain ints whose meaning is decided by callers.
     */
    private int gravity;
    /**
     * Its own opacity int with no range check.
     */
    private int opacity;
    private int textColor;
    /**
     * An int code for the case transform; the text itself is stored as given and not converted
     * here.
     */
    private int textCase;

    private String text;

    /**
     * Shadow colour, radius and x and y offsets are independent ints with no validation, so a zero
     * radius or a negative offset is kept as given.
     */
    private int shadowColor;
    private int shadowRadius;
    private int shadowX;
    private int shadowY;

    /**
     * fontKey and fontPath are set separately and never checked against each
     * other.
     */
    private String fontKey;
    private String fontPath;
    /**
     * The style flags are independent and all start false, so any combination can be set.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;

    public int getGravity() {
        return gravity;
    }

    public void setFontKey(String fontKey) {
        this.fontKey = fontKey;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOldWidth(int width) {
        this.width = width;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBold() {
        return bold;
    }

    public void setOldHeight(int height) {
        this.height = height;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public String getFontKey() {
        return fontKey;
    }

    public String getText() {
        return text;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getOldWidth() {
        return width;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getOldHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRotation() {
        return rotation;
    }

    public int getPadding() {
        return padding;
    }

    public int getMargin() {
        return margin;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextCase(int textCase) {
        this.textCase = textCase;
    }

    public int getTextCase() {
        return textCase;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public int getShadowX() {
        return shadowX;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public int getShadowY() {
        return shadowY;
    }
}
