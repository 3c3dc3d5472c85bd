/*
 * Holds one logo's category, image path and selection flag, and passes the first two between
 * components as a Parcel through CREATOR and the Parcel constructor.
 */
package creator.logo.maker.scopic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the category and imagePath cross a parcel. selected always comes back false on the receiving side.
 */
public class LogoModel implements Parcelable {

    private String category;
    /**
     * Held only in memory; a receiver that needs the flag must set it again after unparcelling.
     */
    private boolean selected;
    private String imagePath;

    public LogoModel() {
    }

    public LogoModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Order must match writeToParcel: category first, then imagePath.
     */
    private void readFromParcel(Parcel in) {
        category = in.readString();
        imagePath = in.readString();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setPath and getPath read and write imagePath; there is no separate path field.
     */
    public void setPath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPath() {
        return imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(imagePath);
    }

    /**
     * Required by Parcelable: createFromParcel hands the Parcel to the Parcel constructor, and
     * newArray only allocates an array of nulls.
     */
    public static final Creator<LogoModel> CREATOR = new Creator<LogoModel>() {

        @Override
        public LogoModel createFromParcel(Parcel source) {
            return new LogoModel(source);
        }

        @Override
        public LogoModel[] newArray(int size) {
            return new LogoModel[size];
        }
    };
}
