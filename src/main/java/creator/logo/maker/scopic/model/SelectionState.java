package creator.logo.maker.scopic.model;

/**
 * Pairs a colour with a selected flag. Defaults are 0 and unselected.
 */
public class SelectionState {
    private int color;
    private boolean selected;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
