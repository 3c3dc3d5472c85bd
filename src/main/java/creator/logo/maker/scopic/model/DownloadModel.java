/*
 * Pairs a source URL with a destination file path and makes the pair parcelable so it can travel
 * in an Intent; DownloadService reads it from the "in_msg" extra and downloads url into filePath.
 */
package creator.logo.maker.scopic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadModel implements Parcelable {

    /**
     * No setters exist, so both values are fixed once the object is constructed or read from a
     * Parcel.
     */
    private String url;
    private String filePath;

    public DownloadModel(Parcel in) {
        readFromParcel(in);
    }

    public DownloadModel(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * Reads in the same order writeToParcel writes, url then filePath; reordering either side
     * would swap the two values.
     */
    private void readFromParcel(Parcel in) {
        url = in.readString();
        filePath = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(filePath);
    }

    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {

        @Override
        public DownloadModel createFromParcel(Parcel source) {
            return new DownloadModel(source);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };
}
