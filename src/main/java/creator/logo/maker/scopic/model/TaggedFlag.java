package creator.logo.maker.scopic.model;

/**
 * Shape asset path paired with a selected flag. It starts unselected with a null path.
 */
public class TaggedFlag {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
