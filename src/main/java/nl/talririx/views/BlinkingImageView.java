/*
 * AppCompat image view that adds a blink interval field set to 1 and a blinking flag set to false.
 */
package nl.talririx.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BlinkingImageView extends AppCompatImageView {
    private int      blinkInterval = 1;
    private Boolean  blinking      = Boolean.FALSE;

    public BlinkingImageView(Context context, AttributeSet atrs) {
        super(context, atrs);
    }
}
