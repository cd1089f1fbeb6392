package app.core.listeners;

import com.google.gson.reflect.TypeToken;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;

import java.util.ArrayList;

/**
 * Type-capture subclass that keeps the generic type
 * {@code ArrayList<ViOverlay>} available at runtime.
 */
public class OverlayListType extends TypeToken<ArrayList<ViOverlay>> {
    /**
     * The host argument is neither stored nor used. Only the type argument matters.
     */
    public OverlayListType(VideoMakerActivity host) {
    }
}
