/*
 * Extends the base layer state with image data: the source bitmap, a colour-filtered preview, a
 * thumbnail, a filter name, a nine-value matrix array, size, rotation, a flip flag and opacity. It
 * overrides the selection and visibility accessors to use imageSelected and imageVisible, so the
 * base-class fields with the same meaning are never touched through this type.
 */
package creator.logo.maker.scopic.other;

import android.graphics.Bitmap;

public class ImageEditState extends BaseEditState {

    private Bitmap bitmap;
    /**
     * The colour-filtered copy of bitmap that the layer shows.
     */
    private Bitmap previewBitmap;
    private Bitmap thumbnail;
    private String filterName;
    /**
     * Allocated once; setMatrix copies values into it, and getMatrix returns this same array, so a
     * caller's edits change the stored values.
     */
    private float[] matrix = new float[9];
    private int width;
    private int height;
    private int rotation;
    /**
     * A single flip flag, separate from the inherited horizontal and vertical flip flags.
     */
    private boolean flipped;
    private boolean imageSelected;
    private boolean imageVisible;
    private int opacity;

    public String getFilterName() {
        return filterName;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setColorBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public void setSelected(boolean selected) {
        this.imageSelected = selected;
    }

    public void setMatrix(float[] matrix) {
        // Copies matrix.length values: fewer than nine leave the rest unchanged, more than nine
        // throw IndexOutOfBoundsException, and null throws NullPointerException.
        System.arraycopy(matrix, 0, this.matrix, 0, matrix.length);
    }

    public int getRotation() {
        return rotation;
    }

    public void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
    }

    @Override
    public void setVisible(boolean visible) {
        this.imageVisible = visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getColorBitmap() {
        return previewBitmap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public boolean isSelected() {
        return imageSelected;
    }

    @Override
    public boolean isVisible() {
        return imageVisible;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }
}
