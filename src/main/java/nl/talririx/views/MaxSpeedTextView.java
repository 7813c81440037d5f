/*
 * Shows a maximum speed from a SpeedUpdate, hiding the text when none is given, and passes the
 * update's warning on to the colour override.
 */
package nl.talririx.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import nl.talririx.managers.speed.SpeedUpdate;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class MaxSpeedTextView extends NightmodeTextView {

    public MaxSpeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxSpeedTextView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops attrs, so the one-argument constructor, which passes mask 2, builds
        // the view without attributes.
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public MaxSpeedTextView(Context context) {
        this(context, null, 2, null);
    }

    @SuppressLint("SetTextI18n")
    public final void updateMaxSpeed(SpeedUpdate result) {
        if (result.speed != null) {
            this.setText("" + result.speed);
            this.setVisibility(VISIBLE);
        } else {
            this.setText("");
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            this.setVisibility(INVISIBLE);
        }
        setTextColorOverride(result.warning);
    }
}
