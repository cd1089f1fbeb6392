package app.core.listeners;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;

import java.util.ArrayList;

/**
 * Type-capture subclass that keeps the generic type
 * {@code ArrayList<ViAudio>} available at runtime.
 */
public class AudioListType extends TypeToken<ArrayList<ViAudio>> {
    /**
     * The host argument is neither stored nor used. Only the type argument matters.
     */
    public AudioListType(VideoMakerActivity host) {
    }
}
