package creator.logo.maker.scopic.model;

/**
 * Pairs a list position with a selected flag. Defaults are position 0 and unselected.
 */
public class SelectionState {
    private int position;
    private boolean selected;

    public int getPosition() {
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
