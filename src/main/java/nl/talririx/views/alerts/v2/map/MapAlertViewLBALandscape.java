package nl.talririx.views.alerts.v2.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.views.nightmode.NightmodeRelativeLayout;

/**
 * Self-updating variant. While attached it follows the alerted-reports bus. It stays hidden until
 * ReportsListener finds an LbaCoordinateExt to show.
 */
public final class MapAlertViewLBALandscape extends NightmodeRelativeLayout {
    private HashMap<Integer, View> viewCache;
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Default constructor; used for construction of view in Java code
     */
    public MapAlertViewLBALandscape(Context context) {
        super(context);

        // Manually inflate the layout
        inflate(getContext(), R.layout.view_alert_v2_map_lba, this);

        // Hide this element
        setVisibility(GONE);
    }

    /**
     * Constructor to be used by the XML-Layout inflater
     */
    public MapAlertViewLBALandscape(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Manually inflate the layout
        inflate(getContext(), R.layout.view_alert_v2_map_lba, this);

        // Hide this element
        setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        // Subscribing only while attached, and dropping every subscription on detach, keeps the
        // bus from updating a view that has left the window.
        super.onAttachedToWindow();

        // Register for updates on the AlertedReports
        subscriptions.track(NotificationBuses.getBusAlertedReports().subscribe(new ReportsListener(this)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stop receiving updates
        subscriptions.unsubscribeAll();
    }

    // Looks up a child view by id, caching the result
    @Override
    public View findCachedView(int id) {
        // Public so ReportsListener can reach the child views. A null result is never a cache hit,
        // so a missing id is looked up again on each call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
