/*
 * A vertical LinearLayout built in code holds two AppCompatButtons, each taking half of its
 * height. Their clicks go to whatever listener is set at the moment of the click. The listener can
 * be assigned directly or through the setter, and a click with no listener set is dropped.
 */
package nl.talririx.fmcore.views.map;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Two stacked buttons, "+" above "-", that report zoom in and zoom out to the zoomControlListener.
 * deactivateZoom clears the pressed look of both.
 */
public class MapZoomButton extends LinearLayout {

    /**
     * Read on every click rather than captured, so it can be set or replaced after construction.
     * Null makes both buttons do nothing.
     */
    public ZoomControlListener zoomControlListener;

    private final AppCompatButton zoomInButton;
    private final AppCompatButton zoomOutButton;

    public MapZoomButton(Context context) {
        this(context, null);
    }

    public MapZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomInButton = new AppCompatButton(context);
        zoomInButton.setText("+");
        zoomInButton.setOnClickListener(view -> {
            if (zoomControlListener != null) {
                zoomControlListener.onZoomIn();
            }
        });
        zoomOutButton = new AppCompatButton(context);
        zoomOutButton.setText("-");
        zoomOutButton.setOnClickListener(view -> {
            if (zoomControlListener != null) {
                zoomControlListener.onZoomOut();
            }
        });
        // A height of 0 with weight 1 on both buttons splits the layout height evenly, e.g. 48 and
        // 48 pixels of 96.
        addView(zoomInButton, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(zoomOutButton, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setZoomControlListener(ZoomControlListener listener) {
        this.zoomControlListener = listener;
    }

    public void deactivateZoom() {
        zoomInButton.setPressed(false);
        zoomOutButton.setPressed(false);
    }
}
