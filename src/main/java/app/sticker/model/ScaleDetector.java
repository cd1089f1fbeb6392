/*
 * Turns a touch stream into a scale factor for a ScaleListener. The factor comes either from the
 * spread of the fingers or, after a double tap or while a stylus button is held, from one pointer
 * moving vertically relative to a fixed focus point. onTouchEvent must receive every event: it
 * first feeds the double-tap GestureDetector, which may switch mode, then recomputes focus and
 * span and calls onStart, onBegin and onEnd. getScaleFactor reads currentSpan and initialSpan,
 * which onTouchEvent resets whenever the pointer set changes or onBegin consumes progress.
 */
package app.sticker.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Touch detector implementation that interprets gestures of scale and
 * notifies a listener.
 */
public class ScaleDetector {

    public float initialSpan;

    public float currentSpan;
    public float previousSpan;

    public boolean scaling;

    public boolean verticalMove;

    public float focusX;
    public float focusY;

    public final ScaleListener listener;

    public final Context context;

    public int touchSlop;

    public GestureDetector gestureDetector;
    public boolean hasGestureDetector;
    public boolean supportsFocus;

    /**
     * MODE_NONE means a finger pinch; the other two modes fix the focus and use only the vertical
     * span.
     */
    public int mode = MODE_NONE;

    private static final int MODE_NONE = 0;
    private static final int MODE_DOUBLE_TAP = 1;
    private static final int MODE_PAN = 2;

    public ScaleDetector(Context context, ScaleListener listener) {
        this.context = context;
        this.listener = listener;

        // Double the system touch slop. A pinch starts only after the span moves this far, and in
        // the other modes the span must also be at least this large.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

        context.getResources();

        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;

        // Double-tap scaling is enabled only when the target SDK is above 18, and stylus focus
        // only when it is above 22.
        if (targetSdkVersion > 18) {
            hasGestureDetector = true;
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(context, new DoubleTapHandler(), null);
            }
        }

        if (targetSdkVersion > 22) {
            supportsFocus = true;
        }
    }

    public float getScaleFactor() {
        // In a single-pointer mode the factor is 1 plus or minus half the relative span change. It
        // grows when the pointer is above the focus and the span shrank, or below it and the span
        // grew: initialSpan 100, currentSpan 80 and verticalMove give 1 + 0.1 = 1.1. In a pinch
        // the factor is the plain ratio, and a non-positive initialSpan gives 1.
        if (isActive()) {
            boolean scaleUp =
                    (verticalMove && currentSpan < initialSpan) || (!verticalMove
                            && currentSpan > initialSpan);
            float spanDiff = (Math.abs(1 - (currentSpan / initialSpan)) * 0.5f);
            return initialSpan <= 0 ? 1
                    : scaleUp ? (1 + spanDiff) : (1 - spanDiff);
        }
        return initialSpan > 0 ? currentSpan / initialSpan : 1;
    }

    public final boolean isActive() {
        return mode != MODE_NONE;
    }


    public boolean onTouchEvent(MotionEvent ev) {
        final long eventTime = ev.getEventTime();

        final int action = ev.getActionMasked();

        if (hasGestureDetector) {
            gestureDetector.onTouchEvent(ev);
        }

        final int count = ev.getPointerCount();
        // The stylus primary button acts as a mouse button; releasing it while in MODE_PAN counts
        // as an up action.
        final boolean isMouseDown = (ev.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        final boolean isMouseUpOrHover = (mode == MODE_PAN && !isMouseDown);

        final boolean isMouseUpAction = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL || isMouseUpOrHover;

        // A new DOWN or any up action ends scaling and returns to pinch mode, and up actions stop
        // processing here.
        if (action == MotionEvent.ACTION_DOWN || isMouseUpAction) {
            if (scaling) {
                listener.onEnd(this);
                scaling = false;
                previousSpan = 0;
                mode = MODE_NONE;
            } else if (isActive() && isMouseUpAction) {
                scaling = false;
                previousSpan = 0;
                mode = MODE_NONE;
            }
            if (isMouseUpAction) {
                return true;
            }
        }

        if (!scaling && supportsFocus && !isActive() && !isMouseUpAction && isMouseDown) {
            focusX = ev.getX();
            focusY = ev.getY();
            mode = MODE_PAN;
            previousSpan = 0;
        }

        // A change in the pointer set resets the span baseline below, so the factor does not jump.
        final boolean streamComplete = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN
                || isMouseUpOrHover;

        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        // A lifting pointer is left out of focus and span: pointers at (0, 0) and (100, 0) give
        // focus (50, 0) and span 100, but when pointer 1 is lifting the focus becomes (0, 0) and
        // the span 0.
        final int div = pointerUp ? count - 1 : count;
        final float cX;
        final float cY;
        if (isActive()) {
            cX = focusX;
            cY = focusY;
            verticalMove = ev.getY() < cY;
        } else {
            for (int i = 0; i < count; i++) {
                if (skipIndex == i) continue;
                sumX += ev.getX(i);
                sumY += ev.getY(i);
            }
            cX = sumX / div;
            cY = sumY / div;
        }

        // Compute span from focal point
        float devSumX = 0, devSumY = 0;

        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            devSumX += Math.abs(ev.getX(i) - cX);
            devSumY += Math.abs(ev.getY(i) - cY);
        }
        final float devX = devSumX / div;
        final float devY = devSumY / div;
        final float spanX = devX * 2;
        final float spanY = devY * 2;
        float span;
        if (isActive()) {
            span = spanY;
        } else {
            span = (float) Math.hypot(spanX, spanY);
        }

        final boolean wasInProgress = scaling;

        // Outside the single-pointer modes, a running scale ends when the pointer set changes.
        boolean invalidGesture = isActive() || (scaling
                && (span < 0 || streamComplete));

        // Scale gesture ending
        if (!isActive() && scaling && invalidGesture) {
            listener.onEnd(this);
            scaling = false;
            previousSpan = span;
        }

        if (streamComplete) {
            currentSpan = span;
            initialSpan = span;
            previousSpan = span;
        }

        // In double-tap or stylus mode the span must reach the touch slop
        final int minSpan = isActive() ? touchSlop : 0;

        // Scale begin
        if (!scaling && span >= minSpan
                && (wasInProgress || Math.abs(span - previousSpan) > touchSlop)) {
            currentSpan = span;
            initialSpan = span;
            scaling = listener.onStart(this);
        }

        // Scale gesture progress
        if (action == MotionEvent.ACTION_MOVE) {
            currentSpan = span;
            if (!scaling || listener.onBegin(this)) {
                initialSpan = currentSpan;
            }
        }

        return true;
    }

    public static class ScaleListener {
        public boolean onBegin(ScaleDetector detector) {
            throw null;
        }

        public boolean onStart(ScaleDetector detector) {
            throw null;
        }

        public void onEnd(ScaleDetector detector) {
            throw null;
        }
    }

    public class DoubleTapHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Fixes the focus at the second tap and enters double-tap mode, which onTouchEvent
            // sees on the same event because it feeds this detector first.
            focusX = e.getX();
            focusY = e.getY();
            mode = MODE_DOUBLE_TAP;
            return true;
        }
    }
}
