/*
 * Draws a constraint layout's background from either a day or a night value. Colors and drawables
 * come from XML attributes at construction, and colors can also come from setDayColor and
 * setNightColor. updateBackground picks one, preferring the drawables when both are set. While
 * attached, bus emissions reach updateBackground through ConstraintNightmodeListener and the
 * static applyNightmode bridge, and detaching ends that subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

/**
 * Switches its background between day and night values each time the nightmode bus emits. At
 * construction it takes the initial mode from HmpHistory.isPaused().
 */
public final class NightmodeConstraintLayout extends ConstraintLayout {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    private int dayColor;
    private int nightColor;
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    /**
     * Takes a color resource id, not a color value. ContextCompat resolves it, and the background
     * is repainted at once using the current HmpHistory.isPaused() state.
     */
    public final void setDayColor(int dayColor) {
        this.dayColor = ContextCompat.getColor(getContext(), dayColor);
        updateBackground(HmpHistory.isPaused());
    }

    public final void setNightColor(int nightColor) {
        this.nightColor = ContextCompat.getColor(getContext(), nightColor);
        updateBackground(HmpHistory.isPaused());
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Skipped in the layout editor preview, where isInEditMode() is true. The subscription
            // is tracked so that onDetachedFromWindow can end it with unsubscribeAll.
            this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new ConstraintNightmodeListener(this)));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.subscriptions.unsubscribeAll();
    }

    private final void updateBackground(boolean isNight) {
        // Drawables are used only when both are set. With one or neither set, the colors are used,
        // and a color is 0 when its attribute is missing.
        if (this.dayDrawable != null && this.nightDrawable != null) {
            setBackground(isNight ? this.nightDrawable : this.dayDrawable);
        } else {
            setBackgroundColor(isNight ? this.nightColor : this.dayColor);
        }
        invalidate();
    }

    public NightmodeConstraintLayout(Context context) {
        this(context, null, 2, null);
    }

    public NightmodeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Indices are positions in AttrIdTable.constraintLayoutAttrs: 0 and 2 hold the day and
            // night colors, and 1 and 3 hold the drawables.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.constraintLayoutAttrs, 0, 0);
            try {
                dayColor = attributes.getColor(0, 0);
                nightColor = attributes.getColor(2, 0);
                dayDrawable = attributes.getDrawable(1);
                nightDrawable = attributes.getDrawable(3);
            } finally {
                attributes.recycle();
            }
        }
        updateBackground(HmpHistory.isPaused());
    }

    public NightmodeConstraintLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops the attribute set. The one-argument constructor passes mask 2, so 2
        // & 2 is nonzero and attrs becomes null.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    // Lets the nightmode listener reach the private background updater.
    public static final void applyNightmode(NightmodeConstraintLayout layout, boolean isNight) {
        layout.updateBackground(isNight);
    }

}
