/*
 * Tracks the centroid of all touch pointers relative to the down event stored by TouchGestureBase
 * and keeps a running sum of those offsets. start copies an event and captures it; after that,
 * each captureEvent call writes delta and adds it to accumulated.
 */
package app.sticker.model;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.sticker.anim.TouchGestureBase;

/**
 * Touch detector that tracks how the centroid of the touch pointers moves
 * between events.
 */
public class DragDetector extends TouchGestureBase {



    public static final PointF ZERO_POINT = new PointF();


    public final PanListener listener;

    public PointF lastCentroid;
    public PointF startCentroid;
    public PointF accumulated = new PointF();
    public PointF delta = new PointF();

    public interface PanListener {

        boolean onDrag(DragDetector detector, MotionEvent event);
    }


    @Override
    public void captureEvent(MotionEvent e) {
        // Events are ignored until start has stored a down event.
        if (e == null) return;

        if (downEvent == null) {
            return;
        }

        super.captureEvent(e);


        final MotionEvent prev = downEvent;
        startCentroid = centroid(e);
        lastCentroid = centroid(prev);
        PointF delta;

        // When the pointer count differs from the down event, delta is the shared ZERO_POINT, so
        // adding or lifting a finger adds nothing.
        if (prev.getPointerCount() != e.getPointerCount()) {
            delta = ZERO_POINT;
        } else {
            // delta is the current centroid minus the down event's centroid, not the change since
            // the previous call.
            delta = new PointF(startCentroid.x - lastCentroid.x, startCentroid.y - lastCentroid.y);
        }


        this.delta = delta;

        accumulated.x += delta.x;
        accumulated.y += delta.y;
    }



    public final PointF centroid(final MotionEvent _event) {
        // A null event gives (0, 0); otherwise the result is the mean of all pointer positions, so
        // (0, 0) and (100, 50) give (50, 25).
        if (_event == null)
        {
            return new PointF();
        }

        final int pointerCount = _event.getPointerCount();

        float totalX = 0;
        float totalY = 0;

        for (int index = 0; index < pointerCount; index++) {
            totalX += _event.getX(index);
            totalY += _event.getY(index);
        }

        return new PointF(totalX / pointerCount, totalY / pointerCount);
    }



    /**
     * Restarts the drag from this event, as a DOWN does.
     */
    public void start(MotionEvent e) {
        reset();
        // MotionEvent.obtain copies the event so the stored down event outlives the original, and
        // capturing it straight away gives a zero delta.
        downEvent = MotionEvent.obtain(e);
        captureEvent(e);
    }

    public DragDetector(final Context context, final PanListener listener) {
        super(context);

        this.listener = listener;
    }

    public static class DragListener implements PanListener {

        @Override
        public boolean onDrag(DragDetector detector, MotionEvent event) {
            return false;
        }
    }
}
