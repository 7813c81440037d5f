/*
 * An edit text whose text color and background follow a day/night flag. Construction reads the day
 * and night text colors and backgrounds from XML attributes and applies the mode from
 * HmpHistory.isPaused(). While attached outside the layout editor, nightmode bus emissions reach
 * updateAppearance through EditTextNightmodeListener and the static applyNightmode.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.extensions.LetBothKt;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.Sdk15PropertiesKt;

public class NightmodeEditText extends AppCompatEditText {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    private Drawable dayBackground;
    /**
     * Text colors default to -1 both here and when their attributes are absent. Because
     * updateAppearance applies a text color on every call, one of these is set even without XML.
     */
    private int dayTextColor = -1;
    private Drawable nightBackground;
    private int nightTextColor = -1;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new EditTextNightmodeListener(this)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing is also skipped in edit mode, which matches onAttachedToWindow, since it
        // does not subscribe there.
        if (!isInEditMode()) {
            this.subscriptions.unsubscribeAll();
        }
    }

    public NightmodeEditText(Context context) {
        this(context, null, 2, null);
    }

    public NightmodeEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.editTextAttrs, 0, 0);
            try {
                // Each attribute read is followed by updateAppearance, so the view is repainted
                // with the fields filled in so far. The call after the try block covers the case
                // with no attribute set.
                dayTextColor = attributes.getColor(1, -1);
                updateAppearance(HmpHistory.isPaused());
                dayBackground = attributes.getDrawable(0);
                updateAppearance(HmpHistory.isPaused());
                nightTextColor = attributes.getColor(3, -1);
                updateAppearance(HmpHistory.isPaused());
                nightBackground = attributes.getDrawable(2);
                updateAppearance(HmpHistory.isPaused());
            } finally {
                attributes.recycle();
            }
        }
        updateAppearance(HmpHistory.isPaused());
    }

    public NightmodeEditText(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    // Lets the nightmode listener reach the private appearance updater.
    public static final void applyNightmode(NightmodeEditText editText, boolean isNight) {
        editText.updateAppearance(isNight);
    }

    private final void updateAppearance(boolean isNight) {
        Sdk15PropertiesKt.setTextColor(this, isNight ? this.nightTextColor : this.dayTextColor);
        // letBoth receives both backgrounds and a DrawablePairSelector, which sets the night or
        // day background according to isNight.
        LetBothKt.letBoth(this.dayBackground, this.nightBackground, new DrawablePairSelector(this, isNight));
        postInvalidate();
    }
}
