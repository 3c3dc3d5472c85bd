package creator.logo.maker.scopic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryModel implements Parcelable {

    private String name;
    private String iconName;
    private int count;
    private int type;
    private String tag;
    private int[] ids;

    public CategoryModel() {
    }

    public CategoryModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them.
     */
    private void readFromParcel(Parcel in) {
        name = in.readString();
        iconName = in.readString();
        count = in.readInt();
        type = in.readInt();
        // The array takes the length written with it, so unset ids come back null and count need
        // not match.
        ids = in.createIntArray();
        tag = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIds(int[] ids) {
        // Stores a copy, so later edits to the caller's array do not leak in. A null argument
        // throws.
        this.ids = ids.clone();
    }

    public String getIconName() {
        return iconName;
    }

    public void setPosition(int position) {
        this.type = position;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getSubCategoryCount() {
        return count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public int[] getLogoCounts() { return ids; }

    public String getProductCode() { return tag; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that readFromParcel reads back.
        dest.writeString(name);
        dest.writeString(iconName);
        dest.writeInt(count);
        dest.writeInt(type);
        dest.writeIntArray(ids);
        dest.writeString(tag);
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {

        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
