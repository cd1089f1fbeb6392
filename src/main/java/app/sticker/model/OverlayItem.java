/*
 * Places an overlay on the timeline, linked to its neighbours through previous and next, and shows
 * a thumbnail loaded from the overlay's showbit. Both time setters write whole milliseconds and
 * return false. setStopTime caps the stop at the bar's total duration and asks the listener to
 * remove the item once its span is empty or inverted.
 */
package app.sticker.model;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.core.listeners.RemoveItemCallback;
import app.video.maker.core.util.AppUtils;
import app.background.BitmapLoader;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;

public class OverlayItem implements TimelineElement {

    public RectF bounds = new RectF();
    public OverlayItem previous;
    public OverlayItem next;
    public Drawable thumbnail;
    public ViOverlay overlay;
    public ItemRemoveListener listener;

    public OverlayItem(ViOverlay overlay, ItemRemoveListener listener) {
        this.overlay = overlay;
        this.listener = listener;

        thumbnail = new BitmapDrawable(
                AppUtils.appContext.getResources(),
                BitmapLoader.loadBitmap(overlay.getShowbit())

        );
    }

    @Override
    public TimeSpan getPrevious() {
        return previous;
    }

    @Override
    public TimeSpan getNext() {
        return next;
    }

    @Override
    public boolean setStartTime(float time) {
        // The cast drops any fraction, and no check against the stop time is made here.
        overlay.setStarttime((int) time);
        return false;
    }

    @Override
    public float getStartTime() {
        return overlay.getStarttime();
    }

    @Override
    public float getStopTime() {
        return overlay.getStoptime();
    }

    @Override
    public boolean setStopTime(float time) {
        // For example 12.7 with a larger total is stored as 12.
        overlay.setStoptime((int) Math.min(time, AdjustProgressBar.totalDuration));

        if (overlay.getStarttime() >= overlay.getStoptime()) {
            if (listener != null) {
                ((RemoveItemCallback) listener).onItemRemoved(this);
            }
        }

        return false;
    }

    public int getTag() {
        return overlay.getTag();
    }
}
