/*
 * A text view whose text color follows a day/night flag and whose text can be built from a format
 * attribute. The constructor starts both colors at the current text color, overrides them from
 * XML, fills the format string with up to two values, and applies the HmpHistory.isPaused() mode.
 * While attached outside the layout editor, bus emissions reach updateTextColor through
 * FormatTextNightmodeListener and applyNightmode.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;

import org.jetbrains.anko.Sdk15PropertiesKt;

public final class NightmodeFormatTextView extends TextView {
    private final SubscriptionGroup subscriptions;
    private int dayColor;
    private int nightColor;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            this.subscriptions.track(NightmodeBusProvider.getNightmodeBus().subscribe(new FormatTextNightmodeListener(this)));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            this.subscriptions.unsubscribeAll();
        }
    }

    private final void updateTextColor(boolean isNight) {
        Sdk15PropertiesKt.setTextColor(this, isNight ? this.nightColor : this.dayColor);
        postInvalidate();
    }

    // Lets the nightmode listener reach the private text color updater.
    public static final void applyNightmode(NightmodeFormatTextView view, boolean isNight) {
        view.updateTextColor(isNight);
    }

    public NightmodeFormatTextView(Context context) {
        this(context, null, 2, null);
    }

    public NightmodeFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.subscriptions = new SubscriptionGroup();
        // Both colors start as the text color TextView already holds, so without attributes,
        // switching modes leaves the color unchanged.
        this.dayColor = getCurrentTextColor();
        this.nightColor = getCurrentTextColor();
        if (attrs != null) {
            // Indices are positions in AttrIdTable.nightmodeFormatTextViewAttrs and must follow its order.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.nightmodeFormatTextViewAttrs, 0, 0);
            try {
                this.dayColor = attributes.getColor(0, getCurrentTextColor());
                updateTextColor(HmpHistory.isPaused());
                // If isPaused() was false, the call above has already set the text to dayColor. A
                // missing night color attribute then makes nightColor equal to dayColor.
                this.nightColor = attributes.getColor(3, getCurrentTextColor());
                updateTextColor(HmpHistory.isPaused());
                String textToFormat = attributes.getString(4);
                String value1 = attributes.getString(1);
                String value2 = attributes.getString(2);
                // Text is replaced only when the format attribute is non-empty. Two values fill
                // two placeholders, value1 alone fills one, and with no value1 the string is set
                // unformatted.
                if (textToFormat != null && textToFormat.length() != 0) {
                    if (value1 != null && value1.length() != 0 && value2 != null && value2.length() != 0) {
                        // Example: format "%s of %s" with values "3" and "5" gives "3 of 5". A
                        // format with more placeholders than values throws inside String.format.
                        textToFormat = String.format(textToFormat, Arrays.copyOf(new Object[]{value1, value2}, 2));
                    } else if (value1 != null && value1.length() != 0) {
                        textToFormat = String.format(textToFormat, Arrays.copyOf(new Object[]{value1}, 1));
                    }
                    setText(textToFormat);
                }
            } finally {
                attributes.recycle();
            }
        }
        updateTextColor(HmpHistory.isPaused());
    }

    public NightmodeFormatTextView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

}
