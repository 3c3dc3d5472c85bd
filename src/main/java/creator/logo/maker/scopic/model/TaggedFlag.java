package creator.logo.maker.scopic.model;

/**
 * Shape asset path paired with a selected flag. It starts unselected with a null path.
 */
public class TaggedFlag {
    private String tag;
    private boolean active;

    public String getPath() {
        return tag;
    }

    public void setPath(String tag) {
        this.tag = tag;
    }

    public void setSelected(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return active;
    }
}
