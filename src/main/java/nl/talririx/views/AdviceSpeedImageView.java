/*
 * Arrow image that compares the current speed with an advised speed. It shows the arrow unrotated
 * when the speed is at or above the advice and turned 180 degrees when below. Updates take effect
 * only when BuildFlavor.isCitsInternal is true; otherwise the view is left untouched.
 */
package nl.talririx.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeImageView;

public final class AdviceSpeedImageView extends NightmodeImageView {

    private Drawable arrowDrawable;

    public AdviceSpeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Context ctx = context;

        // Loaded once and reused by every updateAdvice call.
        arrowDrawable = ContextCompat.getDrawable(ctx, R.drawable.direction_white_straight);
    }

    final void updateAdvice(Integer newAdvice) {
        if (BuildFlavor.isCitsInternal()) {
            // A null advice hides the arrow and clears its drawable.
            if (newAdvice == null) {
                setVisibility(INVISIBLE);
                setImageDrawable(null);
            } else {
                setImageDrawable(arrowDrawable);
                Float spdFloat = LocationState.getSpeedKmh();
                // A missing speed counts as 0 km/h. E.g. speed 55 with advice 50 gives 180, and
                // speed 45 gives 0.
                int spd = Float.compare((spdFloat != null ? spdFloat : 0f), newAdvice) >= 0 ? 180 : 0;
                setRotation(spd);
                setVisibility(VISIBLE);
            }
        }
    }

    public AdviceSpeedImageView(Context context) {
        this(context, null);
    }
}
