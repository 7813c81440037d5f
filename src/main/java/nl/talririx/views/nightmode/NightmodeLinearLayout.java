/*
 * A linear layout whose background switches between day and night values read from XML attributes.
 * The attribute constructor applies the HmpHistory.isPaused() mode at once. While attached outside
 * the layout editor, a lambda on the nightmode bus passes each emitted value to updateBackground.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

/**
 * Provides background that reacts on change of night mode.
 * Can place child views into it.
 */
public class NightmodeLinearLayout extends LinearLayout {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Colors default to 0, and getColor also gives 0 for a missing attribute.
     */
    private Integer dayColor = 0;
    private Integer nightColor = 0;
    private Drawable dayDrawable = null;
    private Drawable nightDrawable = null;

    /**
     * Reads no attributes and does not paint the background; painting waits for a bus emission
     * while the view is attached.
     */
    public NightmodeLinearLayout(Context context) {
        super(context);
    }

    public NightmodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices are positions in AttrIdTable.linearLayoutAttrs: colors are at 0 and 2, and
        // drawables at 1 and 3.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.linearLayoutAttrs, 0, 0);
        try {
            dayColor = attributes.getColor(0,0);
            nightColor = attributes.getColor(2,0);
            dayDrawable = attributes.getDrawable(1);
            nightDrawable = attributes.getDrawable(3);
        } finally {
            attributes.recycle();
        }
        updateBackground(HmpHistory.isPaused());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            final NightmodeLinearLayout layout = this;
            subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(
                night -> layout.updateBackground(night)
            ));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unsubscribeAll();
    }

    private void updateBackground(boolean isNight) {
        // Drawables are used only when both exist; otherwise the day or night color is set.
        if (dayDrawable != null && nightDrawable != null) {
            setBackground(isNight ? nightDrawable : dayDrawable);
        } else if (dayColor != null && nightColor != null) {
            setBackgroundColor(isNight ? nightColor : dayColor);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        invalidate();
    }
}
