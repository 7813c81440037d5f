/*
 * A plain button whose only addition is a default label.
 */
package nl.talririx.fmcore.views.map;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Shown while the map does not follow the user; a tap re-centres the map on the user. The owner
 * sets the click action and the visibility.
 */
public class MapFollowUserButton extends AppCompatButton {

    public MapFollowUserButton(Context context) {
        this(context, null);
    }

    public MapFollowUserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text already given through the layout attributes is kept; Me is set only when no text
        // was given.
        if (getText().length() == 0) {
            setText("Me");
        }
    }
}
