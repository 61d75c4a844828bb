package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo album of the picker (a MediaStore bucket). The id "-1" stands for the "recent" album,
 * which holds every photo. It travels to the album loader as the "ARGS_ALBUM" parcelable.
 */
public class Album implements Parcelable {

    public final String id;
    public final long coverId;
    public final String name;
    public final long count;
    public final String path;
    public final String uri;

    public Album(String id, long coverId, String name, long count, String path, String uri) {
        this.id = id;
        this.coverId = coverId;
        this.name = name;
        this.count = count;
        this.path = path;
        this.uri = uri;
    }

    public Album(Parcel source) {
        // Reads in exactly the order writeToParcel writes: id, coverId, name, count, path, uri.
        // Changing one side alone garbles every field after the change.
        this(source.readString(), source.readLong(), source.readString(), source.readLong(),
                source.readString(), source.readString());
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(coverId);
        dest.writeString(name);
        dest.writeLong(count);
        dest.writeString(path);
        dest.writeString(uri);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
