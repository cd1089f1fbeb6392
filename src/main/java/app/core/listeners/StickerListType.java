package app.core.listeners;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

import java.util.ArrayList;

/**
 * Type-capture subclass that keeps the generic type
 * {@code ArrayList<ViSticker>} available at runtime.
 */
public class StickerListType extends TypeToken<ArrayList<ViSticker>> {
    /**
     * The host argument is neither stored nor used. Only the type argument matters.
     */
    public StickerListType(VideoMakerActivity host) {
    }
}
