package creator.logo.maker.scopic.model;

/**
 * Name paired with a favorite flag. New entries are not favorites until set.
 */
public class FavoriteEntry {
    private String name;
    private boolean favorite;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
