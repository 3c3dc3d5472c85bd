package creator.logo.maker.scopic.model;

/**
 * Tag paired with an active flag. It starts inactive with a null tag.
 */
public class TaggedFlag {
    private String tag;
    private boolean active;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
