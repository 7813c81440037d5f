/*
 * An image view that swaps its image, background and color filter between day and night values,
 * and that can highlight on touch. Values come from XML attributes or from the setters, and each
 * setter repaints using the HmpHistory.isPaused() mode. While attached outside the layout editor,
 * a lambda on the nightmode bus calls updateImage with each emitted value.
 */
package nl.talririx.views.nightmode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import nl.talririx.AttrIdTable;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.widget.touch.ViewPressHighlighter;

public class NightmodeImageView extends AppCompatImageView {

    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    private Drawable dayDrawable = null;
    private Drawable nightDrawable = null;
    private Drawable dayBackground = null;
    private Drawable nightBackground = null;
    private Integer dayColorFilter = 0;
    private Integer nightColorFilter = 0;
    /**
     * Stays false with the one-argument constructor, so that path installs no touch listener. XML
     * inflation defaults it to true.
     */
    private boolean touchEnabled;

    public NightmodeImageView(Context context) {
        super(context);
        setupTouchListener();
    }

    public NightmodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices are positions in AttrIdTable.imageViewAttrs: backgrounds are at 0 and 4,
        // drawables at 1 and 5, filters at 2 and 6, and the touch flag at 3.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIdTable.imageViewAttrs, 0, 0);
        try {
            dayDrawable = attributes.getDrawable(1);
            nightDrawable = attributes.getDrawable(5);
            dayBackground = attributes.getDrawable(0);
            nightBackground = attributes.getDrawable(4);

            // Filters are read with getInteger, which gives 0 when the attribute is missing.
            dayColorFilter = attributes.getInteger(2, 0);
            nightColorFilter = attributes.getInteger(6, 0);
            touchEnabled = attributes.getBoolean(3, true);
        } finally {
            attributes.recycle();
        }
        updateImage(HmpHistory.isPaused());

        // Runs after touchEnabled has been read from the attributes, because setupTouchListener
        // checks it.
        setupTouchListener();
    }

    private void setupTouchListener() {
        if (touchEnabled) {
            setOnTouchListener(new ViewPressHighlighter(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            final NightmodeImageView view = this;

            subscriptions.track(
                NightmodeBusProvider.getNightmodeBus()
                    .subscribe(
                        night -> view.updateImage(night)
                    ));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unsubscribeAll();
    }

    private void updateImage(boolean isNight) {
        // The image and background change only when both their day and night values are set;
        // otherwise the current ones stay.
        if (dayDrawable != null && nightDrawable != null)
            setImageDrawable(isNight ? nightDrawable : dayDrawable);
        if (dayBackground != null && nightBackground != null)
            setBackgroundDrawable(isNight ? nightBackground : dayBackground);
        // A filter of 0 means none is applied for that mode, so the other mode's filter is cleared.
        if (dayColorFilter != 0 && !isNight)
            setColorFilter(dayColorFilter);
        else if (nightColorFilter != 0 && !isNight)
            clearColorFilter();
        // Example in night mode with dayColorFilter 5 and nightColorFilter 0: the first block does
        // nothing, and the second clears the filter because the day filter is nonzero.
        if (nightColorFilter != 0 && isNight)
            setColorFilter(nightColorFilter);
        else if (dayColorFilter != 0 && isNight)
            clearColorFilter();
        invalidate();
    }

    /**
     * Loads the drawable by resource id through Context.getDrawable and repaints. The image
     * changes only once the night drawable is also set.
     */
    public final void setDayDrawable(int drawableId) {
        this.dayDrawable = getContext().getDrawable(drawableId);
        updateImage(HmpHistory.isPaused());
    }

    public final void setNightDrawable(int drawableId) {
        this.nightDrawable = getContext().getDrawable(drawableId);
        updateImage(HmpHistory.isPaused());
    }

    public final void setDayColorFilter(int color) {
        this.dayColorFilter = color;
        updateImage(HmpHistory.isPaused());
    }

    public final void setNightColorFilter(int color) {
        this.nightColorFilter = color;
        updateImage(HmpHistory.isPaused());
    }


}
