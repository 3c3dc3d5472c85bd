package creator.logo.maker.scopic.model;

/**
 * Name paired with a favorite flag. New entries are not favorites until set.
 */
public class FavoriteEntry {
    private String id;
    private boolean favorite;

    public String getName() {
        return id;
    }

    public void setName(String id) {
        this.id = id;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
