/*
 * Mutable record of an item's title, author, URL and thumbnail URL; each field starts null and
 * changes only through its setter.
 */
package creator.logo.maker.scopic.model;

public class ItemInfo {
    private String title;
    private String author;
    private String url;
    /**
     * Kept apart from url, so a thumbnail can point to a different address than the item itself.
     */
    private String thumbnailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
