/*
 * Holds one item's name, size, path, timestamp, url and checksum in final fields and moves it
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel is read back in sequence with no keys.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem implements Parcelable {
    /**
     * Lets the platform rebuild single instances and arrays of this type from a Parcel; Android
     * looks it up by the name CREATOR, so it must stay public static.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel parcel) {
            return new ParcelableItem(parcel);
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };
    public final String checksum;
    public final String name;
    public final String path;
    public final long size;
    public final long timestamp;
    public final String url;

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelableItem(String name, long size, String path, long timestamp, String url, String checksum) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.timestamp = timestamp;
        this.url = url;
        this.checksum = checksum;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes name, size, path, timestamp, url, checksum in that order; the Parcel constructor
        // reads them back in exactly this order.
        parcel.writeString(this.name);
        parcel.writeLong(this.size);
        parcel.writeString(this.path);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.url);
        parcel.writeString(this.checksum);
    }

    /**
     * Reads the fields in write order; swapping any two reads would shift every later value into
     * the wrong field.
     */
    public ParcelableItem(Parcel parcel) {
        this.name = parcel.readString();
        this.size = parcel.readLong();
        this.path = parcel.readString();
        this.timestamp = parcel.readLong();
        this.url = parcel.readString();
        this.checksum = parcel.readString();
    }
}
