/*
 * Mutable record of a sub-category: its name, the category it belongs to, a path prefix and how
 * many logos it holds, each set and read through accessors.
 */
package creator.logo.maker.scopic.model;

/**
 * One sub-category page. Strings start null and logoCount starts at 0.
 */
public class MetaInfo {
    private String name;
    private String prefixPath;
    private String categoryName;
    /**
     * Not checked, so a negative or zero count is stored as given.
     */
    private int logoCount;

    public String getPrefixPath() {
        return prefixPath;
    }

    public void setLogoCount(int count) {
        this.logoCount = count;
    }

    public void setPrefixPath(String prefixPath) {
        this.prefixPath = prefixPath;
    }

    public int getLogoCount() {
        return logoCount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
