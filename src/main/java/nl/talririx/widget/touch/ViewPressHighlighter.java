package nl.talririx.widget.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import nl.talririx.extensions.ViewVisibility;

/**
 * Lowers the alpha of a target view, or of the touched view itself, while the touched view is pressed.
 */
public final class ViewPressHighlighter implements View.OnTouchListener {

    private final View target;

    /** Array containing the button press bounds. */
    private final Rect[] bounds;

    /**
     * @param target the view to highlight, or null to highlight the touched view
     */
    public ViewPressHighlighter(View target) {

        this.target = target;
        // Holds the view's bounds, captured on ACTION_DOWN of the current gesture.
        bounds = new Rect[1];
    }

    /**
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        if (view != null) {
            View t;
            if (target != null) {
                t = target;
            } else {
                t = view;
            }

            if (event != null) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // These bounds are in parent coordinates. ACTION_MOVE converts the
                        // view-relative event position by adding left and top.
                        bounds[0] = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        // Alpha is lowered on the target when one is given, otherwise on the
                        // touched view.
                        ViewVisibility.setAlpha(t, ViewVisibility.pressedAlpha());
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Relies on ACTION_DOWN having set bounds[0] earlier in the same gesture.
                        Rect r = bounds[0];
                        if (!r.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                            // Leaving the bounds restores alpha. Moving back inside does not lower
                            // it again.
                            break;
                        }
                        return false;
                    default:
                        return false;
                }

                // restore full alpha once the press ends or leaves the bounds
                ViewVisibility.setAlpha(t, 1.0F);
            }
        }

        // Always false, so click handling on the view still runs.
        return false;
    }

}
