package creator.logo.maker.scopic.model;

/**
 * Pairs a colour (stored through setPosition) with a selected flag. Defaults are 0 and unselected.
 */
public class SelectionState {
    private int position;
    private boolean selected;

    public int getColor() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
