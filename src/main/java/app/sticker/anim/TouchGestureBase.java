/*
 * Tracks one drag gesture from MotionEvents and forwards movement to a drag listener once the
 * gesture has started. onTouchEvent casts this object to DragDetector, so it works only when the
 * instance is one. ACTION_DOWN stores a copy of the down event. The first ACTION_MOVE starts the
 * gesture, and later moves call the listener. ACTION_UP or ACTION_CANCEL resets the state.
 * captureEvent keeps the latest event and the pressures at down and now, which gate each drag
 * callback.
 */
package app.sticker.anim;

import android.content.Context;
import android.view.MotionEvent;

import app.sticker.model.DragDetector;

public abstract class TouchGestureBase {
    /**
     * Pressure of the latest captured event; divided by downPressure to gate drag callbacks.
     */
    public float currentPressure;
    /**
     * Private copy obtained from the down event; recycled and replaced when a drag is accepted,
     * and recycled on reset.
     */
    public MotionEvent downEvent;
    public float downPressure;
    /**
     * Set by the first ACTION_MOVE after a down; cleared only by reset.
     */
    public boolean inProgress;
    public MotionEvent lastEvent;

    public TouchGestureBase(Context context) {
    }

    /**
     * Always returns true, so the caller treats every event as consumed.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking with 255 removes the pointer index bits and leaves the plain action code.
        int action = motionEvent.getAction() & 255;
        if (!this.inProgress) {
            DragDetector dragDetector = (DragDetector) this;
            if (action == 0) {
                dragDetector.reset();
                dragDetector.downEvent = MotionEvent.obtain(motionEvent);
                dragDetector.captureEvent(motionEvent);
            } else if (action == 2) {
                dragDetector.inProgress = true;
            }
            return true;
        }
        DragDetector dragDetector2 = (DragDetector) this;
        if (action != 1) {
            if (action != 2) {
                if (action != 3) {
                    return true;
                }
            } else {
                dragDetector2.captureEvent(motionEvent);
                // Example: down pressure 0.9 and current 0.5 give about 0.56, below 0.67, so
                // onDrag is not called. A zero downPressure with nonzero current pressure gives
                // Infinity and passes the check; 0/0 gives NaN and fails it.
                float f = dragDetector2.currentPressure / dragDetector2.downPressure;
                if (f > 0.67f && dragDetector2.listener.onDrag(dragDetector2, motionEvent) && dragDetector2.downEvent != null) {
                    dragDetector2.downEvent.recycle();
                    // Replacing downEvent after an accepted drag makes the next move measured from
                    // this event.
                    dragDetector2.downEvent = MotionEvent.obtain(motionEvent);
                    return true;
                }
                return true;
            }
        }
        // Reached for ACTION_UP and ACTION_CANCEL; other actions return earlier without changing
        // state.
        dragDetector2.reset();
        return true;
    }

    /**
     * Recycles both obtained copies and ends the gesture; calling it again is harmless because
     * each field is nulled after recycling.
     */
    public void reset() {
        MotionEvent motionEvent = this.downEvent;
        if (motionEvent != null) {
            motionEvent.recycle();
            this.downEvent = null;
        }
        MotionEvent motionEvent2 = this.lastEvent;
        if (motionEvent2 != null) {
            motionEvent2.recycle();
            this.lastEvent = null;
        }
        this.inProgress = false;
    }

    /**
     * Does nothing until a down event is stored. The previous lastEvent is recycled before the new
     * copy replaces it.
     */
    public void captureEvent(MotionEvent motionEvent) {
        MotionEvent motionEvent2 = this.downEvent;
        if (motionEvent != null && motionEvent2 != null) {
            MotionEvent motionEvent3 = this.lastEvent;
            if (motionEvent3 != null) {
                motionEvent3.recycle();
                this.lastEvent = null;
            }
            this.lastEvent = MotionEvent.obtain(motionEvent);
            long eventTime = motionEvent.getEventTime();
            long eventTime2 = motionEvent2.getEventTime();
            // Pressure is read at the action's pointer index in each event.
            this.currentPressure = motionEvent.getPressure(motionEvent.getActionIndex());
            this.downPressure = motionEvent2.getPressure(motionEvent2.getActionIndex());
        }
    }
}
