/*
 * A progress bar whose indeterminate drawable is tinted with a day or night color. Colors come
 * from XML attributes with fixed defaults, and the HmpHistory.isPaused() mode is applied at
 * construction. While attached outside the layout editor, bus emissions reach updateTint through
 * ProgressNightmodeListener and applyNightmode.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public final class NightmodeProgressbar extends ProgressBar {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * These defaults apply when no attribute set is given. The constructor passes the same values
     * to getColor for missing attributes.
     */
    private int dayColor = -16777216;
    private int nightColor = -1;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new ProgressNightmodeListener(this)));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.subscriptions.unsubscribeAll();
    }

    private final void updateTint(boolean isNight) {
        // Only the indeterminate drawable is tinted; the progress drawable used in determinate
        // mode is not touched.
        getIndeterminateDrawable().setTint(isNight ? this.nightColor : this.dayColor);
        invalidate();
    }

    // Lets the nightmode listener reach the private tint updater.
    public static final void applyNightmode(NightmodeProgressbar progressbar, boolean isNight) {
        progressbar.updateTint(isNight);
    }

    public NightmodeProgressbar(Context context) {
        this(context, null, 2, null);
    }

    public NightmodeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Index 0 of AttrIdTable.progressbarAttrs is the day color, and index 1 is the night
            // color.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.progressbarAttrs, 0, 0);
            try {
                dayColor = attributes.getColor(0, -16777216);
                nightColor = attributes.getColor(1, -1);
            } finally {
                attributes.recycle();
            }
        }
        updateTint(HmpHistory.isPaused());
    }

    public NightmodeProgressbar(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null, as the one-argument constructor does by
        // passing 2.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

}
