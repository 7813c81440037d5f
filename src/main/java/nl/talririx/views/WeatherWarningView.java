/*
 * Bottom popup that shows a weather warning with a title, sub text, an icon with day and night
 * drawables, and a close button. It supplies the base popup with its layout, the root view used as
 * touch target, a WeatherWarningCountdown as its timeout behaviour, and the information state bus
 * for movement events. Child views are cached by id after the first lookup.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.bus.InformationStateBusProvider;
import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.data.base.TimeoutTimer;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class WeatherWarningView extends BaseBottomPopupView {

    public WeatherWarningView(Context context) {
        // Mask 2 makes the four-argument constructor pass a null AttributeSet.
        this(context, null, 2, null);
    }

    public WeatherWarningView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_weather_warning);
    }

    public WeatherWarningView(Context context, AttributeSet attrs, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
    }

    /**
     * Id-to-view cache behind findViewCached, created the first time a view is looked up.
     */
    private HashMap viewCache81;

    @Override
    public final View getTouchTarget() {
        View findViewCached = findViewCached(ViewIds.weatherWarningRootView);
        return findViewCached;
    }

    /**
     * Like every field initializer here, it is assigned only after the BaseBottomPopupView
     * constructor returns, and it receives this view.
     */
    private final TimeoutTimer presenter = new WeatherWarningCountdown(this);

    @Override
    public final TimeoutTimer getBehavior() {
        return presenter;
    }

    @Override
    public final EventBus<PopupMovementState> getEventChannel() {
        return InformationStateBusProvider.getInformationStateBus();
    }

    public final void setTitle(String text) {
        NightmodeTextView findViewCached = (NightmodeTextView) findViewCached(ViewIds.weatherWarningTitle);
        findViewCached.setText(text);
    }

    public final void setSubText(String text) {
        NightmodeTextView findViewCached = (NightmodeTextView) findViewCached(ViewIds.weatherWarningSubText);
        findViewCached.setText(text);
    }

    @Override
    public final View findViewCached(int id) {
        // Null lookups are stored but read as misses, so findViewById is called again for them on
        // the next request.
        if (viewCache81 == null) {
            viewCache81 = new HashMap();
        }
        View view = (View) viewCache81.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache81.put(id, view);
        }
        return view;
    }

    /**
     * Clicking the close icon calls slideDown on this view through CloseClickListener.
     */
    public final void bindCloseButton() {
        ((NightmodeImageView) findViewCached(ViewIds.weatherWarningCloseButton)).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Sets both the day and the night drawable on the same icon view.
     */
    public final void setIconResources(int dayResource, int nightResource) {
        ((NightmodeImageView) findViewCached(ViewIds.weatherWarningIcon)).setDayDrawable(dayResource);
        ((NightmodeImageView) findViewCached(ViewIds.weatherWarningIcon)).setNightDrawable(nightResource);
    }
}
