/*
 * Describes one logo category (name, icon name, sub-category count, a type number, a tag and an
 * int array) and moves it between Android components as a Parcel. writeToParcel and readFromParcel
 * must handle the six fields in the same order, because a Parcel carries no field names. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package creator.logo.maker.scopic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryModel implements Parcelable {

    private String name;
    private String iconName;
    private int subCategoryCount;
    private int type;
    private String tag;
    private int[] logoCounts;

    public CategoryModel() {
    }

    public CategoryModel(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        iconName = in.readString();
        subCategoryCount = in.readInt();
        type = in.readInt();
        // The array takes the length written with it, so unset logoCounts come back null and
        // subCategoryCount need not match.
        logoCounts = in.createIntArray();
        tag = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * Writes subCategoryCount, which getSubCategoryCount reads back.
     */
    public void setCount(int count) {
        this.subCategoryCount = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores a copy, so later edits to the caller's array do not reach this model; a null array
     * throws NullPointerException here.
     */
    public void setIds(int[] ids) {
        this.logoCounts = ids.clone();
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Writes the type field, which getType reads back.
     */
    public void setPosition(int position) {
        this.type = position;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getSubCategoryCount() {
        return subCategoryCount;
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
     * Returns the stored array itself, not a copy, so changes made by the caller alter this model.
     */
    public int[] getLogoCounts() { return logoCounts; }

    /**
     * Returns tag, the value given to setTag.
     */
    public String getProductCode() { return tag; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(iconName);
        dest.writeInt(subCategoryCount);
        dest.writeInt(type);
        dest.writeIntArray(logoCounts);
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
