/*
 * Parcelable holder of an int type and two URIs, the cropped and the original. The URIs travel
 * through the parcel as strings in the order type, cropped, origin, and writeToParcel and the
 * parcel constructor must both keep that order. Equality and hashing use only the two URIs, so
 * items that differ only in type are equal.
 */
package app.media.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MediaItem implements Parcelable {

    /**
     * Rebuilds items through the parcel constructor; Android needs this static field to unmarshal
     * a Parcelable.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel parcel) {
            return new MediaItem(parcel);
        }

        public MediaItem[] newArray(int i) {
            return new MediaItem[i];
        }
    };

    public int type;
    public Uri uriCropped;
    public Uri uriOrigin;

    public MediaItem(Parcel parcel) {
        type = parcel.readInt();
        String parcelStringCropped = parcel.readString();
        // A null or empty string leaves the URI null, so a URI whose string is empty reads back as
        // null.
        if (!TextUtils.isEmpty(parcelStringCropped)) {
            uriCropped = Uri.parse(parcelStringCropped);
        }
        String parcelStringOrigin = parcel.readString();
        if (!TextUtils.isEmpty(parcelStringOrigin)) {
            uriOrigin = Uri.parse(parcelStringOrigin);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Compares two objects for equality.
     *
     * @param object      Any object
     *
     * @return returns "true" if the objects are equal, "false" if not.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a MediaItem.
        if (MediaItem.class != object.getClass()) {
            return false;
        }
        MediaItem other;
        other = (MediaItem) object;
        // Two null URIs count as equal.
        if (uriCropped == null) {
            if (other.uriCropped != null) {
                return false;
            }
        } else if (!uriCropped.equals(other.uriCropped)) {
            return false;
        }
        if (uriOrigin == null) {
            if (other.uriOrigin != null) {
                return false;
            }
        } else if (!uriOrigin.equals(other.uriOrigin)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and leaves type out; with both URIs null the result is 31
        // * 31 = 961.
        final int prime = 31;
        int result = 1;
        result = (result * prime) + ((uriCropped == null) ? 0 : uriCropped.hashCode());
        result = (result * prime) + ((uriOrigin == null) ? 0 : uriOrigin.hashCode());
        return result;
    }

    public String toString() {
        return new StringBuilder("MediaItem [type=").append(type).append(", uriCropped=").append(uriCropped)
                .append(", uriOrigin=").append(uriOrigin).append("]").toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        // A null string keeps the slot, so the reader gets null back in the same position.
        if (uriCropped == null) {
            parcel.writeString(null);
        } else {
            parcel.writeString(uriCropped.toString());
        }
        if (uriOrigin == null) {
            parcel.writeString(null);
        } else {
            parcel.writeString(uriOrigin.toString());
        }
    }
}
