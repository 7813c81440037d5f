/*
 * Gesture listener that claims only a fast vertical fling in the one direction fixed at
 * construction. Every other callback returns false or does nothing.
 */
package nl.talririx.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeListener implements GestureDetector.OnGestureListener  {
    private final boolean upward;

    public SwipeListener(boolean upward) {
        this.upward = upward;
    }


    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * Screen y grows downward, so negative velocityY means the finger moved up. Velocity is in
     * pixels per second. Exactly ±1000 is rejected, and velocityX is ignored.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Upward mode accepts only vertical velocities below -1000. Downward mode accepts only
        // values above 1000.
        if (upward) {
            return velocityY < -1000.0f;
        } else {
            return velocityY > 1000.0f;
        }
    }
}
