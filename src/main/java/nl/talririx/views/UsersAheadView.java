/*
 * Relative layout that shows a users-ahead count and a road label, visible only in portrait and
 * outside a parking zone. While attached it subscribes to the users-ahead and road info buses, and
 * in touring or talririx builds to parking updates. Each callback writes state through a static
 * setter and then calls the refresh methods. Attaching also enables the UsersAheadManager
 * singleton and seeds the road label from NavigationState; detaching disables the manager and
 * drops every subscription.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import nl.talririx.AttrIdTable;
import nl.talririx.ViewIds;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.managers.usersahead.UsersAheadManager;
import nl.talririx.services.parking.Parking4411BusKt;
import nl.talririx.util.BuildFlavor;

public final class UsersAheadView extends RelativeLayout {

    private final SubscriptionGroup subscriptions;
    /**
     * Read from styled attribute index 0. When true, the root is visible in portrait outside a
     * parking zone even if the road label is empty.
     */
    private boolean hasRoadInfo;

    /**
     * Zero or less shows no text. Callbacks set it through setUsersAheadCount and then call
     * refreshUsersAhead to display it.
     */
    private int usersAheadCount;

    private boolean inParkingZone;

    public UsersAheadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.subscriptions = new SubscriptionGroup();
        inflate(context, R.layout.view_users_ahead, this);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, AttrIdTable.UsersAheadView);
        this.hasRoadInfo = obtainStyledAttributes.getBoolean(0, false);
        obtainStyledAttributes.recycle();
        // Both refreshes run once at construction so the initial state (count 0, not in a parking
        // zone) is applied before any bus event arrives.
        updateUsersAheadText();
        updateRootVisibility();
    }

    /**
     * These static methods give the package's callback classes access to the private fields and
     * update methods.
     */
    public static final void refreshUsersAhead(UsersAheadView view) {
        view.updateUsersAheadText();
    }

    public static final void setUsersAheadCount(UsersAheadView view, int usersAheadCount) {
        view.usersAheadCount = usersAheadCount;
    }

    public static final void setRoadAndHmp(UsersAheadView view, String road, Float hmp) {
        view.updateRoadAndHmp(road, hmp);
    }

    public static final void setInParkingZone(UsersAheadView view, boolean inParkingZone) {
        view.inParkingZone = inParkingZone;
    }

    public static final void refreshRootVisibility(UsersAheadView view) {
        view.updateRootVisibility();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        subscriptions.track(RoadBuses.getBusUsersAhead().subscribe(new UsersAheadCountCallback<Object>(this)));
        if (BuildFlavor.isTouringOrTalririx()) {
            subscriptions.track(
                    Parking4411BusKt.getBus4411Update()
                    .subscribe(new ParkingSessionCallback<Object>(this))
            );
        }
        subscriptions.track(RoadBuses.getBusRoadInfo().subscribe(new RoadInfoCallback<Object>(this)));
        UsersAheadManager.INSTANCE.enabled = true;
        // Seeds the label from NavigationState's road name and bearing, with the bearing passed as
        // the HMP value, before the first road info event. Root visibility is not recomputed here.
        updateRoadAndHmp(NavigationState.getRoadName(), NavigationState.getBearing());
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Undoes both attach steps: the manager's enabled flag and every tracked subscription.
        UsersAheadManager.INSTANCE.enabled = false;
        subscriptions.unsubscribeAll();
        super.onDetachedFromWindow();
    }

    private void updateUsersAheadText() {
        TextView usersAhead = (TextView) getCachedView(ViewIds.usersAhead);
        // A count of 1 uses one_user_ahead, a count of 5 formats users_ahead with "5", and a count
        // of 0 or less clears the text.
        usersAhead.setText(usersAheadCount <= 0 ? "" : (usersAheadCount == 1 ? getContext().getString(R.string.one_user_ahead) : getContext().getString(R.string.users_ahead, String.valueOf(usersAheadCount))));
    }

    private void updateRoadAndHmp(String road, Float hmp) {
        CharSequence text = road;
        TextView roadAndHmp = (TextView) getCachedView(ViewIds.roadAndHmp);
        // With both road and hmp present, it formats road_users_ahead with both. With only hmp, it
        // shows hmp to one decimal in the US locale, so 12.34 becomes "12.3". With only the road,
        // it shows the road unchanged. With neither, it shows an empty string.
        if ((road == null || road.length() == 0) || hmp == null) {
            if ((road == null || road.length() == 0) && hmp != null) {
                Locale locale = Locale.US;
                String format = String.format(locale, "%.1f", Arrays.copyOf(new Object[]{hmp}, 1));
                text = format;
            } else if (road == null || road.length() == 0) {
                text = "";
            }
        } else {
            Locale locale2 = Locale.US;
            String string = getContext().getString(R.string.road_users_ahead);
            String format = String.format(locale2, string, Arrays.copyOf(new Object[]{road, hmp}, 2));
            text = format;
        }
        roadAndHmp.setText(text);
        ShadowBarLayout shadowBar = (ShadowBarLayout) getCachedView(ViewIds.shadowBar);
        TextView roadAndHmp2 = (TextView) getCachedView(ViewIds.roadAndHmp);
        CharSequence roadAndHmpText = roadAndHmp2.getText();
        // The expression yields INVISIBLE when the label is empty and VISIBLE otherwise. INVISIBLE
        // keeps the shadow bar's space in the layout.
        shadowBar.setVisibility((roadAndHmpText == null || roadAndHmpText.length() == 0 ? 1 : 0) != 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateRootVisibility() {
        View view = findViewById(R.id.root);
        int visibility = View.GONE;
        // The root is GONE in landscape or inside a parking zone. Otherwise it is VISIBLE when
        // hasRoadInfo is set or when the road label has text.
        if (OrientationUtils.isPortrait(getContext()) && !inParkingZone) {
            if (hasRoadInfo) {
                visibility = View.VISIBLE;
            } else {
                TextView roadAndHmp = (TextView) getCachedView(ViewIds.roadAndHmp);
                CharSequence roadAndHmpText = roadAndHmp.getText();
                if (roadAndHmpText != null && roadAndHmpText.length() != 0) {
                    visibility = View.VISIBLE;
                }
            }
        }
        view.setVisibility(visibility);
    }

    /**
     * Creates the map on first use and stores each lookup by id. A lookup that returned null is
     * stored but reads as a miss, so findViewById is tried again on the next call.
     */
    private View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private HashMap viewCache;
}
