package app.core.listeners;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;

import java.util.ArrayList;

/**
 * Type-capture subclass that keeps the generic type
 * {@code ArrayList<ViData>} available at runtime.
 */
public class ViDataListType extends TypeToken<ArrayList<ViData>> {
    /**
     * The host argument is neither stored nor used. Only the type argument matters.
     */
    public ViDataListType(VideoMakerActivity host) {
    }
}
