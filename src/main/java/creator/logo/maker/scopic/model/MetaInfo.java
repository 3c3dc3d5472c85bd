package creator.logo.maker.scopic.model;

/**
 * Holder for title, subtitle, label and a count. Strings start null and count starts at 0.
 */
public class MetaInfo {
    private String title;
    private String subtitle;
    private String label;
    private int count;

    public String getSubtitle() {
        return subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
