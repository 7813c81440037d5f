/*
 * Shared stateless touch listener that returns true for every event, consuming all touches on any
 * view it is attached to.
 */
package nl.talririx.controllers.fragments.parking;

import android.view.MotionEvent;
import android.view.View;

final class NoTouchListener implements View.OnTouchListener {
    public static final NoTouchListener INSTANCE = new NoTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
