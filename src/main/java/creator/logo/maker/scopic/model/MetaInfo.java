package creator.logo.maker.scopic.model;

/**
 * One sub-category page: title = name, subtitle = prefix path, label = category name, count =
 * logo count. Strings start null and count starts at 0.
 */
public class MetaInfo {
    private String title;
    private String subtitle;
    private String label;
    private int count;

    public String getPrefixPath() {
        return subtitle;
    }

    public void setLogoCount(int count) {
        this.count = count;
    }

    public void setPrefixPath(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getLogoCount() {
        return count;
    }

    public void setCategoryName(String label) {
        this.label = label;
    }

    public String getCategoryName() {
        return label;
    }

    public void setName(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }
}
