package creator.logo.maker.scopic.other;

/**
 * Shared transform and display state for edit items. Subclasses may override the selected and
 * visible accessors with their own storage.
 */
public class BaseEditState {

    private boolean selected;
    private boolean visible;
    private int layerIndex;
    private int colorIndex;
    /**
     * Scale factors default to 0, not 1, so set them before use.
     */
    private float scaleX;
    private float scaleY;
    private float translateX;
    private float translateY;
    private int viewWidth;
    private int viewHeight;
    private int orientation;

    public void setScaleX(float x) {
        scaleX = x;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setScaleY(float y) {
        scaleY = y;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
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

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public int getColorIndex() {
        return colorIndex;
    }
}
