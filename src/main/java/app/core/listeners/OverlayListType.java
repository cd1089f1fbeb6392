package app.core.listeners;

import b.f.e.e0.a;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;

import java.util.ArrayList;

/**
 * Type-capture subclass that keeps the generic type
 * {@code ArrayList<ViOverlay>} available at runtime.
 */
public class OverlayListType extends a<ArrayList<ViOverlay>> {
    /**
     * The host argument is neither stored nor used. Only the type argument matters.
     */
    public OverlayListType(VideoMakerActivity host) {
    }
}
