/*
 * Gallery list touch listener whose only job is interception; events it intercepts reach an
 * onTouchEvent that ignores them.
 */
package app.core.listeners;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelor.vdmaker.slideshow.activity.GalleryActivity;

public class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * The activity argument is not stored.
     */
    public GalleryTouchListener(final GalleryActivity activity) {
    }

    // Intercepts secondary pointer-down events so multi-touch does not reach the list.
    @Override
    public boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent event) {
        // getAction keeps the pointer index above the low byte, so masking with 0xff isolates the
        // action. A second finger going down reports, for example, 0x105, which masks to 5.
        return (event.getAction() & 0xff) == 5;
    }

    @Override
    public void onTouchEvent(final RecyclerView view, final MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallow) {
    }
}
