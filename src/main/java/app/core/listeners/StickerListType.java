package app.core.listeners;

import b.f.e.e0.a;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;

import java.util.ArrayList;

/**
 * Type-capture subclass that keeps the generic type
 * {@code ArrayList<ViSticker>} available at runtime.
 */
public class StickerListType extends a<ArrayList<ViSticker>> {
    /**
     * The host argument is neither stored nor used. Only the type argument matters.
     */
    public StickerListType(VideoMakerActivity host) {
    }
}
