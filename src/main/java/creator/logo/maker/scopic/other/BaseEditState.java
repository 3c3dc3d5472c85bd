/*
 * Mutable state of one editor layer: selection and visibility, stacking index, on-canvas
 * translation, left and top, scale values, view size, orientation, layer type, image source, RGB
 * components and flip flags. It has only getters and setters with no checks, so every value is
 * stored exactly as given. ImageEditState, LayerState and LogoSettings extend it. ImageEditState
 * overrides the selection and visibility accessors with fields of its own, so the selected and
 * visible fields here stay untouched on those objects.
 */
package creator.logo.maker.scopic.other;

public class BaseEditState {

    private boolean selected;
    private boolean visible;
    private int layerIndex;
    private int colorIndex;
    /**
     * Scale factors are whole percentages as drafts store them; they default to 0, so set them
     * before use.
     */
    private int scaleX;
    private int scaleY;
    /**
     * Canvas translation of the layer, saved as pos_x and pos_y.
     */
    private float translateX;
    private float translateY;
    /**
     * left and top are separate from the translation fields; moving a layer through setPosX or
     * setPosY does not change them.
     */
    private float left;
    private float top;
    /**
     * A single scale value, independent of scaleX and scaleY; setting one does not update the
     * others.
     */
    private int scale;
    /**
     * Size of the layer's view, kept apart from any bitmap size that a subclass stores.
     */
    private int viewWidth;
    private int viewHeight;
    private int orientation;
    /**
     * Layer type: 100 image, 200 shape, 300 text.
     */
    private int type;
    /**
     * Never set by the draft loader, so restored layers belong to 0.
     */
    private int belongTo;
    /**
     * Image source of image and shape layers: an asset path when assets is true, else a file.
     */
    private String path;
    private boolean assets;
    /**
     * Colour is kept as three separate ints rather than one combined value; no range is enforced,
     * so values outside 0 to 255 are kept as given.
     */
    private int red;
    private int green;
    private int blue;
    /**
     * The two flip flags are independent, so both may be true at once.
     */
    private boolean flipHorizontal;
    private boolean flipVertical;

    public void setScaleX(int x) {
        scaleX = x;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setScaleY(int y) {
        scaleY = y;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Writes translateX; setPosX and setPosY are the only accessors that write the translation
     * fields.
     */
    public void setPosX(float translateX) {
        this.translateX = translateX;
    }

    public void setPosY(float translateY) {
        this.translateY = translateY;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getScaleY() {
        return scaleY;
    }

    public float getPosX() {
        return translateX;
    }

    public float getPosY() {
        return translateY;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getBelongTo() {
        return belongTo;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getLeft() {
        return left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getTop() {
        return top;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setAssets(boolean assets) {
        this.assets = assets;
    }

    public boolean isAssets() {
        return assets;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getRed() {
        return red;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getGreen() {
        return green;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getBlue() {
        return blue;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }
}
