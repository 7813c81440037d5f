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
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // f2 is the vertical fling velocity. Upward mode accepts only values below -1000.
        // Downward mode accepts only values above 1000.
        if (upward) {
            return f2 < -1000.0f;
        } else {
            return f2 > 1000.0f;
        }
    }
}
