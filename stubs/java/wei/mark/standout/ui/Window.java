// Stand-in for StandOut's floating window view (floating-window host, not rebuilt): the frame the window's views are attached to.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

public class Window extends FrameLayout {

    public final int id;
    /** Raw screen position of the last touch while the window is dragged. */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Adds no decorations and reads no flags, unlike StandOut's Window.
     */
    public Window(Context context, int id) {
        super(context);
        this.id = id;
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        return (StandOutLayoutParams) super.getLayoutParams();
    }
}
