/*
 * A nested scroll view whose background takes day or night colors or drawables read from XML
 * attributes. While attached outside the layout editor, nightmode bus emissions reach the private
 * updateBackground through NestedScrollNightmodeListener and the static applyNightmode. Detaching
 * ends the subscription.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

/**
 * Background follows the nightmode bus; the initial state comes from HmpHistory.isPaused() at
 * construction.
 */
public final class NightmodeNestedScrollView extends NestedScrollView {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    private int dayColor;
    private int nightColor;
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Skipped in the layout editor preview, where isInEditMode() is true.
            this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new NestedScrollNightmodeListener(this)));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called whether or not a subscription was made, including in edit mode.
        this.subscriptions.unsubscribeAll();
    }

    private final void updateBackground(boolean isNight) {
        // Drawables are used only when both are set. With either one missing, the colors apply,
        // and they default to 0 when their attributes are absent.
        if (this.dayDrawable != null && this.nightDrawable != null) {
            setBackground(isNight ? this.nightDrawable : this.dayDrawable);
        } else {
            setBackgroundColor(isNight ? this.nightColor : this.dayColor);
        }
        invalidate();
    }

    // Lets the nightmode listener reach the private background updater.
    public static final void applyNightmode(NightmodeNestedScrollView view, boolean isNight) {
        view.updateBackground(isNight);
    }

    public NightmodeNestedScrollView(Context context) {
        this(context, null, 2, null);
    }

    public NightmodeNestedScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (attrs != null) {
            // Indices are positions in AttrIdTable.nestedScrollViewAttrs: colors are at 0 and 2,
            // and drawables at 1 and 3.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nestedScrollViewAttrs, 0, 0);
            try {
                dayColor = attributes.getColor(0, 0);
                nightColor = attributes.getColor(2, 0);
                dayDrawable = attributes.getDrawable(1);
                nightDrawable = attributes.getDrawable(3);
            } finally {
                attributes.recycle();
            }
        }
        // Runs even without attributes, and then paints color 0 in both modes.
        updateBackground(HmpHistory.isPaused());
    }

    public NightmodeNestedScrollView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops attributeSet. The one-argument constructor passes 2, so 2 & 2 is
        // nonzero and attrs is null.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

}
