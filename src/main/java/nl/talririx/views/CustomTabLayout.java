/*
 * Feeds every touch to a GestureDetector whose listener only answers flings. A fling that is more
 * horizontal than vertical becomes a previous or next step on the registered OnTabChangeListener.
 * Intercepting happens only when the detector reports an event handled, so other touches are left
 * to the child tabs.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The bottom tab bar. A horizontal fling over it steps to the previous tab (fling to the right)
 * or the next tab (fling to the left) through the OnTabChangeListener; taps still reach the tabs.
 */
public class CustomTabLayout extends LinearLayout {

    private OnTabChangeListener onTabChangeListener;

    private final GestureDetector gestureDetector;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // For example, velocityX -900 with velocityY 300 counts as a fling to the next
                // tab, while velocityX 200 with velocityY 400 is left alone; without a listener
                // nothing is consumed.
                if (onTabChangeListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // True means a rightward fling, which asks for the previous tab.
                onTabChangeListener.onTabPrevOrNext(velocityX > 0);
                return true;
            }
        });
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not handle still get the layout's default touch handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
