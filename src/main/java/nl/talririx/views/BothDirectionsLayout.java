/*
 * Stock RelativeLayout that carries a public bothDirections flag, false by default, which other
 * code can set and read.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BothDirectionsLayout extends RelativeLayout {
    public boolean bothDirections = false;

    public BothDirectionsLayout(Context context) {
        super(context);
    }

    public BothDirectionsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
