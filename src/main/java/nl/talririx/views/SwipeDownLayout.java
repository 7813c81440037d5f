/*
 * Frame layout that finishes its hosting Activity when a touch gesture ends at least 200dp below
 * the point where it went down. It reads every touch in dispatchTouchEvent and returns true
 * without calling super, so its child views never receive touch events.
 */
package nl.talririx.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import nl.talririx.fmcore.util.DimensionUtils;

public class SwipeDownLayout extends FrameLayout
{
    private float touchDownY     = 0f;
    private float swipeDistance  = 0f;
    private final float swipeThreshold = DimensionUtils.dpToPx(200);
    /**
     * The cast runs while the field is initialised, which is after the FrameLayout constructor, so
     * the view needs an Activity context or the cast throws ClassCastException.
     */
    private Activity activity = (Activity) getContext();

    public SwipeDownLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving above the down point resets the recorded distance to 0.
                if (ev.getY() < touchDownY) swipeDistance = 0;
                else swipeDistance = ev.getY() - touchDownY;
                break;
            case MotionEvent.ACTION_UP:
                // Finishes only when the last recorded distance is at least 200dp.
                if (swipeDistance >= swipeThreshold) activity.finish();
                break;
            default:
                break;
        }
        return true;
    }
}
