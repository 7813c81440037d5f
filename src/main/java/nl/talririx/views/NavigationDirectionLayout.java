/*
 * Shows the next navigation instruction on phones: a direction icon, an exit number, a destination
 * name and a distance split into number and unit. When attached, it subscribes four bus listeners
 * (new direction, alert translation, route update, hide-map-views) and a preference listener, and
 * each of them ends in setVisibility, applyDirection or applyVisibility. Visibility is kept as two
 * pieces of state: what the content logic asks for (requestedVisibility) and an outside hide
 * request (hideRequested), and the hide request wins. Child views are looked up through a lazily
 * built cache keyed by id.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import rx.functions.Action1;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.models.bus.HideMapViewsBus;
import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.fmcore.models.data.navigation.DirectionInfo;
import nl.talririx.fmcore.models.navigation.GuidanceDirection;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ScreenUtils;
import nl.talririx.views.alerts.v2.map.BusAlertViewEvents;

public final class NavigationDirectionLayout extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final NavigationDirectionLayoutCompanion Companion = new NavigationDirectionLayoutCompanion((byte)0);
    private HashMap viewCache;
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * Starts as GONE (8), so nothing shows until a first direction arrives; hideRequested starts
     * at 0, which means no hide request.
     */
    private int requestedVisibility = 8;
    /**
     * Last value given to applyVisibility; only 8 (GONE) counts as a hide request, and any other
     * value lets requestedVisibility through.
     */
    private int hideRequested;

    public NavigationDirectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(this.getContext(), R.layout.view_navigation_directions, (ViewGroup)this);
    }

    public NavigationDirectionLayout(Context context) {
        super(context);
        View.inflate(this.getContext(), R.layout.view_navigation_directions, (ViewGroup)this);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isInEditMode()) {
            // On tablets the layout is hidden and no listener is registered, so no direction
            // update reaches it while attached.
            if (ScreenUtils.isTablet()) {
                this.setVisibility(View.GONE);
            } else {
                // Each subscription is tracked in the group so that onDetachedFromWindow can
                // cancel them all at once.
                this.subscriptions.track(NavigationBuses.getNewNavigationDirectionBus().subscribe((Action1)(new DirectionListener(this))));
                this.subscriptions.track(BusAlertViewEvents.getBusAlertViewTranslateY().subscribe((Action1)(new TranslationListener(this))));
                this.subscriptions.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe((Action1)(new RouteClearListener(this))));
                this.subscriptions.track(HideMapViewsBus.getHideMapViews().subscribe((Action1)(new VisibilityListener(this))));
                PreferenceManager.getDefaultSharedPreferences(this.getContext()).registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener)this);
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.subscriptions.unsubscribeAll();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        KeyedValue<Boolean> navigationDirectionsPreference = AppPreferences.enableNavigationDirections;
        // Only turning the enable-directions preference off has an effect here; turning it back on
        // shows nothing until the next direction passes through applyDirection.
        if (Objects.equals((Object)navigationDirectionsPreference.getKey(), (Object)key) && !AppPreferences.getBoolean(this.getContext(), AppPreferences.enableNavigationDirections)) {
            this.setVisibility(View.GONE);
        }

    }

    // A hide requested through applyVisibility overrides the visibility asked for here.
    @Override
    public final void setVisibility(int value) {
        this.requestedVisibility = value;
        super.setVisibility(this.hideRequested != 8 ? this.requestedVisibility : 8);
    }

    /**
     * Draws one direction into the child views and makes the layout visible, unless the
     * enable-directions preference is off, in which case it only hides the layout.
     */
    public static final void applyDirection(NavigationDirectionLayout layout, DirectionInfo newDirectionInfo) {
        if (!AppPreferences.getBoolean(layout.getContext(), AppPreferences.enableNavigationDirections)) {
            layout.setVisibility(View.GONE);
        } else {
            // Expands only within 2000 of the next point and only when there is a destination or
            // exit number to show; e.g. 1500 with an empty destination but exit "12" expands,
            // while 2500 never does.
            boolean showExpanded = newDirectionInfo.distanceToNext <= 2000.0F && ((newDirectionInfo.destination).length() != 0 || (newDirectionInfo.motorwayExitNumber).length() != 0);
            float screenWidth;
            if (showExpanded) {
                if (OrientationUtils.isPortrait(layout.getContext())) {
                    // -2 is WRAP_CONTENT; in landscape the width is a share of the screen, e.g. a
                    // 1280 px wide phone gets 448 px (35%) and a tablet of that width gets 896 px
                    // (70%).
                    layout.getLayoutParams().width = -2;
                } else if (ScreenUtils.isTablet()) {
                    screenWidth = ScreenUtils.getScreenWidth(layout.getContext());
                    layout.getLayoutParams().width = (int)(screenWidth * 0.7F);
                } else {
                    screenWidth = ScreenUtils.getScreenWidth(layout.getContext());
                    layout.getLayoutParams().width = (int)(screenWidth * 0.35F);
                }

                RelativeLayout expandedInstructions = (RelativeLayout)layout.findCachedView(ViewIds.navigationInstructionsExpanded);
                expandedInstructions.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout expandedInstructions = (RelativeLayout)layout.findCachedView(ViewIds.navigationInstructionsExpanded);
                expandedInstructions.setVisibility(View.GONE);
            }

            // Goes through the overridden setVisibility, so an active hide request from
            // applyVisibility still keeps the layout GONE.
            layout.setVisibility(View.VISIBLE);
            // The bucket is used directly as an image resource id, and -1 means there is no icon.
            int angleBucket = newDirectionInfo.getAngleBucket();
            if (angleBucket != -1) {
                ImageView directionImage = (ImageView)layout.findCachedView(ViewIds.directionImg);
                directionImage.setVisibility(View.VISIBLE);
                ((ImageView)layout.findCachedView(ViewIds.directionImg)).setImageResource(angleBucket);
            } else {
                ImageView directionImage = (ImageView)layout.findCachedView(ViewIds.directionImg);
                // INVISIBLE keeps the icon's space, so the text does not shift.
                directionImage.setVisibility(View.INVISIBLE);
            }

            TextView directionExit;
            if ((newDirectionInfo.motorwayExitNumber).length() == 0) {
                directionExit = (TextView)layout.findCachedView(ViewIds.directionExitNumber);
                directionExit.setText("");
            } else {
                directionExit = (TextView)layout.findCachedView(ViewIds.directionExitNumber);
                Resources resources = layout.getResources();
                directionExit.setText(resources.getString(R.string.exit_x, new Object[]{newDirectionInfo.motorwayExitNumber}));
            }

            TextView directionName = (TextView)layout.findCachedView(ViewIds.directionName);
            directionName.setText(newDirectionInfo.destination);
            // For START the distance views keep their space but are hidden.
            if (GuidanceDirection.START == newDirectionInfo.directionType) {
                directionExit = (TextView)layout.findCachedView(ViewIds.directionDistance);
                directionExit.setVisibility(View.INVISIBLE);
                directionExit = (TextView)layout.findCachedView(ViewIds.directionDistanceMetric);
                directionExit.setVisibility(View.INVISIBLE);
            } else {
                directionExit = (TextView)layout.findCachedView(ViewIds.directionDistance);
                directionExit.setVisibility(View.VISIBLE);
                directionExit = (TextView)layout.findCachedView(ViewIds.directionDistanceMetric);
                directionExit.setVisibility(View.VISIBLE);
                float distance = newDirectionInfo.distanceToNext;
                float absDistance = Math.abs(distance);
                // Uses the absolute distance. Above 9900, whole kilometres are truncated (12345
                // gives "12" km). From 1000 up, it rounds up to the next 100 m with one decimal
                // (1234 gives ceil(12.34)/10 = "1.3" km, and 9900 gives "9.9"). Below 1000, it
                // truncates to whole metres (850.7 gives "850" m). Locale.US keeps the decimal
                // separator a dot.
                String[] distanceSplit = absDistance > 9900.0F ? new String[]{String.format(Locale.US, "%d", new Object[]{(int)(absDistance / 1000.0F)}), "km"} : (absDistance >= (float)1000 ? new String[]{String.format(Locale.US, "%.1f", new Object[]{Math.ceil((double)absDistance / 100.0) / 10}), "km"} : new String[]{String.valueOf((int)absDistance), "m"});
                TextView distanceView = (TextView)layout.findCachedView(ViewIds.directionDistance);
                distanceView.setText(distanceSplit[0]);
                distanceView = (TextView)layout.findCachedView(ViewIds.directionDistanceMetric);
                distanceView.setText(distanceSplit[1]);
            }
        }
    }

    public static final void applyVisibility(NavigationDirectionLayout layout, int newVisibility) {
        // Stores the outside hide request and reapplies the last requested visibility without
        // overwriting it, so lifting the hide restores what the content logic last asked for.
        layout.hideRequested = newVisibility;
        layout.setSuperVisibility(layout.hideRequested != 8 ? layout.requestedVisibility : 8);
    }

    /**
     * Caches findViewById results by id, creating the map on first use. A null result is stored
     * too but reads the same as a missing entry, so a lookup of an absent id runs again each time.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Applies a visibility without changing the requested one.
    private void setSuperVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
