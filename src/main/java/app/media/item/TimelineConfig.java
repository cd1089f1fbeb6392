/*
 * Carries timeline settings and media items across a Parcel. writeToParcel and the Parcel
 * constructor must keep one field order: seven booleans as 0/1 ints, then width, height, fps and
 * quality, then the two Files as Serializable, then the MediaItem list. The Builder path copies
 * only some builder fields and fixes the rest.
 */
package app.media.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimelineConfig implements Parcelable {
    public static final Parcelable.Creator<TimelineConfig> CREATOR = new ParcelableCreator();
    public final boolean fitScreen;
    public final boolean hasAudio;
    /**
     * Starts empty so readTypedList has a list to fill. The Builder constructor replaces it with
     * the builder's own list object.
     */
    public List<MediaItem> items = new ArrayList<>();
    public final int quality;
    public final int fps;
    public final File outputFile;
    public final File previewFile;
    public final boolean reversed;
    public final int width;
    public final int height;
    public final boolean keepAspect;
    public final boolean looping;
    public final boolean autoStart;
    public boolean muted;

    /**
     * Reads in exactly the order writeToParcel writes, so any change must be made in both places.
     */
    public TimelineConfig(Parcel in) {
        muted = in.readInt() != 0;
        looping = in.readInt() != 0;
        keepAspect = in.readInt() != 0;
        fitScreen = in.readInt() != 0;
        reversed = in.readInt() != 0;
        autoStart = in.readInt() != 0;
        hasAudio = in.readInt() != 0;
        width = in.readInt();
        height = in.readInt();
        fps = in.readInt();
        quality = in.readInt();
        outputFile = (File) in.readSerializable();
        previewFile = (File) in.readSerializable();
        in.readTypedList(items, MediaItem.CREATOR);
    }

    /**
     * width takes b.limit, which is Integer.MAX_VALUE unless set. height is 0, fps and quality are
     * 1, autoStart is true, and both files are null.
     */
    public TimelineConfig(Builder b, ParcelableCreator oset) {
        muted = b.muted;
        looping = b.looping;
        reversed = false;
        width = b.limit;
        height = 0;
        keepAspect = b.keepAspect;
        fitScreen = b.fitScreen;
        outputFile = null;
        fps = 1;
        quality = 1;
        autoStart = true;
        previewFile = null;
        items = b.items;
        hasAudio = false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(muted ? 1 : 0);
        out.writeInt(looping ? 1 : 0);
        out.writeInt(keepAspect ? 1 : 0);
        out.writeInt(fitScreen ? 1 : 0);
        out.writeInt(reversed ? 1 : 0);
        out.writeInt(autoStart ? 1 : 0);
        out.writeInt(hasAudio ? 1 : 0);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(fps);
        out.writeInt(quality);
        // The null Files from the Builder path are written as null and read back as null.
        out.writeSerializable(outputFile);
        out.writeSerializable(previewFile);
        out.writeTypedList(items);
    }

    public static class Builder {
        public boolean muted = false;
        public boolean looping = false;
        /**
         * Copied into width by the Builder constructor.
         */
        public int limit = Integer.MAX_VALUE;
        public boolean keepAspect = true;
        public boolean fitScreen = false;
        /**
         * Left null unless set, and passed as is to TimelineConfig.items.
         */
        public List<MediaItem> items;
    }

    /**
     * newArray returns a TimelineConfig array, so typed array reads get the right element type.
     */
    public static class ParcelableCreator implements Creator {

        @Override
        public Object createFromParcel(Parcel p) {
            return new TimelineConfig(p);
        }


        @Override
        public Object[] newArray(int size) {
            return new TimelineConfig[size];
        }
    }
}
