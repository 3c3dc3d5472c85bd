package creator.logo.maker.scopic.model;

/**
 * Id paired with a favorite flag. New entries are not favorites until set.
 */
public class FavoriteEntry {
    private String id;
    private boolean favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
