package com.evlalor.editor.decorate;

import android.view.MotionEvent;
import android.view.View;

import com.evlalor.sticker.utils.Vector2D;

/**
 * Follows a two-finger gesture on a view. When a second finger goes down the listener's
 * onScaleBegin is called; each move then gives the focus point (the midpoint of the two fingers),
 * the span vector from the first to the second finger and the scale factor against the previous
 * span, and calls onScale. The previous span is moved forward only when onScale returns true. The
 * gesture ends when one of its two fingers goes up, or on UP / CANCEL.
 */
public class MultiTouchTracker {

    /** Receives the two-finger gesture of a MultiTouchTracker. */
    public abstract static class MultiTouchListener {
        /** Returns whether the gesture starts. */
        public abstract boolean onScaleBegin(View view, MultiTouchTracker detector);

        /** Returns whether the current span becomes the previous one. */
        public abstract boolean onScale(View view, MultiTouchTracker detector);
    }

    public final MultiTouchListener listener;
    public boolean gestureInProgress;
    /**
     * -1 means no finger is tracked. findPointerIndex then gives -1 and updateState returns false.
     */
    public int firstPointerId = -1;
    public int secondPointerId = -1;
    public float focusX;
    public float focusY;
    public Vector2D currentSpanVector = new Vector2D();
    public float currentSpan;
    public float previousSpan;

    public MultiTouchTracker(MultiTouchListener listener) {
        this.listener = listener;
    }

    public boolean inProgress() {
        return gestureInProgress;
    }

    /** The current span over the previous one. */
    public float getScaleFactor() {
        // A zero previous span gives 1.0 instead of a division by zero. For example, 150 over 100
        // gives 1.5.
        return previousSpan > 0 ? currentSpan / previousSpan : 1.0f;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new first finger drops any earlier gesture.
                gestureInProgress = false;
                firstPointerId = event.getPointerId(0);
                secondPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger during a gesture is ignored, and the gesture keeps its two
                // fingers.
                if (!gestureInProgress && event.getPointerCount() >= 2) {
                    int index = event.getActionIndex();
                    secondPointerId = event.getPointerId(index);
                    // The finger that just went down is the second. The first is the other of
                    // pointer indexes 0 and 1.
                    firstPointerId = event.getPointerId(index == 0 ? 1 : 0);
                    if (updateState(event)) {
                        // The start span equals the current one, so the first scale factor is 1.0.
                        previousSpan = currentSpan;
                        gestureInProgress = listener.onScaleBegin(view, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureInProgress && updateState(event)) {
                    if (listener.onScale(view, this)) {
                        // When onScale returns false the old span stays, so the factor builds up
                        // over moves. Spans 100, 110 and 121 give 1.1, then 1.21.
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upId = event.getPointerId(event.getActionIndex());
                // A finger outside the gesture going up does not end it.
                if (upId == firstPointerId || upId == secondPointerId) {
                    gestureInProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureInProgress = false;
                firstPointerId = -1;
                secondPointerId = -1;
                break;
            default:
                break;
        }
        // Always true, so the view keeps getting the whole touch stream.
        return true;
    }

    /** Reads focus, span vector and span from the two tracked fingers; false if one is missing. */
    public boolean updateState(MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        if (first == -1 || second == -1) {
            return false;
        }
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        currentSpanVector.set(x1 - x0, y1 - y0);
        // Fingers at (0,0) and (30,40) give focus (15,20), vector (30,40) and span 50.
        currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
        return true;
    }
}
