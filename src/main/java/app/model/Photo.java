/*
 * The Parcel carries albumName, then path, then the selected flag, and CREATOR has to read them
 * back in that same order, or the fields end up swapped.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device picked for a lyrical video: its file, the album it is in, and whether
 * the picker shows it as picked. Parcelable, so the picked list travels to the arrange screen.
 */
public class Photo implements Parcelable {
    public String albumName;
    public String path;
    public boolean selected;

    public Photo(String albumName, String path) {
        this.albumName = albumName;
        this.path = path;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes albumName
            // and the second path, matching writeToParcel.
            Photo photo = new Photo(in.readString(), in.readString());
            photo.selected = in.readInt() != 0;
            return photo;
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumName);
        dest.writeString(path);
        // selected travels as 1 or 0, and createFromParcel turns any non-zero int back into true.
        dest.writeInt(selected ? 1 : 0);
    }
}
