/*
 * Touch listener on the hamburger icon that times a long press and then passes every event to a
 * press highlighter. On press down it posts the icon-swap task to the activity's handler. Lifting
 * or cancelling the touch clears every pending callback on that handler, so the swap happens only
 * if the finger stays down for the full delay.
 */
package nl.talririx.controllers.activities.main;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.widget.touch.ViewPressHighlighter;

final class MainDrawerActivity$setUpActionBar$5 implements View.OnTouchListener {
    final MainDrawerActivity activity;
    final ViewPressHighlighter hoverTouchListener;

    MainDrawerActivity$setUpActionBar$5(MainDrawerActivity mainDrawerActivity, ViewPressHighlighter viewPressHighlighter) {
        this.activity = mainDrawerActivity;
        this.hoverTouchListener = viewPressHighlighter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkExpressionValueIsNotNull(motionEvent, "motionEvent");
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Holding the hamburger icon for ten seconds swaps in the easter egg icon
                this.activity.hamburgerHandler.postDelayed(new MainDrawerActivity$setUpActionBar$5$1(this), 10000);
                break;
            case MotionEvent.ACTION_UP:
                // Passing null removes every callback and message on the handler, not just the
                // swap task.
                this.activity.hamburgerHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.activity.hamburgerHandler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        // The highlighter's return value decides whether the event is consumed, whatever branch
        // ran above.
        return this.hoverTouchListener.onTouch(view, motionEvent);
    }
}
