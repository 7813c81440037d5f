/*
 * A frame layout whose background switches between day and night values. The constructor reads day
 * and night colors and drawables from XML attributes and applies the mode from
 * HmpHistory.isPaused(). While attached outside the layout editor, nightmode bus emissions reach
 * updateBackground through FrameNightmodeListener and the static applyNightmode, and detaching
 * ends the subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

public class NightmodeFrameLayout extends FrameLayout {

    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    private int dayColor;
    private int nightColor;
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new FrameNightmodeListener(this)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs even in edit mode, where no subscription was tracked, because onAttachedToWindow
        // subscribes only outside the editor.
        this.subscriptions.unsubscribeAll();
    }

    private final void updateBackground(boolean isNight) {
        // Both drawables must be present for them to be used. Otherwise the colors apply, with 0
        // for any color attribute left out.
        if (this.dayDrawable != null && this.nightDrawable != null) {
            setBackground(isNight ? this.nightDrawable : this.dayDrawable);
        } else {
            setBackgroundColor(isNight ? this.nightColor : this.dayColor);
        }
        invalidate();
    }

    // Lets the nightmode listener reach the private background updater.
    public static final void applyNightmode(NightmodeFrameLayout layout, boolean isNight) {
        layout.updateBackground(isNight);
    }

    public NightmodeFrameLayout(Context context) {
        this(context, null, 2, null);
    }

    public NightmodeFrameLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (attrs != null) {
            // Indices are positions in AttrIdTable.frameLayoutAttrs: colors are at 0 and 2, and
            // drawables at 1 and 3.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.frameLayoutAttrs, 0, 0);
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

    public NightmodeFrameLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null, as the one-argument constructor does by
        // passing 2.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }
}
