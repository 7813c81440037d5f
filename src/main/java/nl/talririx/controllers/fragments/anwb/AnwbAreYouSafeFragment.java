/*
 * Shows a roadside safety checklist with three toggleable checkbox rows and a call button, plus a
 * fixed map and a road text when a current location is known. onViewCreated wires the click
 * listeners and fills the location text, either directly from navigation state or later through an
 * async lookup that ends in RoadInfoCallback. With no location, the map and text are hidden. The
 * map delivered to LocationMapReadyCallback is stored in map, where NightmodeSubscriber reads it
 * while subscribed between onStart and onStop. Views come from a lazily built id-to-view cache
 * that onDestroyView clears.
 */
package nl.talririx.controllers.fragments.anwb;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import rx.Subscription;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.nearby.NearbyFallbackLookup;
import nl.talririx.fmcore.nearby.RoadInfoFetcher;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.util.ServiceLocator;
import nl.talririx.views.nightmode.NightmodeTextView;
import org.jetbrains.anko.AsyncKt;

public final class AnwbAreYouSafeFragment extends BaseFragment {
    /**
     * Null until LocationMapReadyCallback stores the ready map; the night-mode subscriber does
     * nothing while it is null.
     */
    private GoogleMap map;
    /**
     * Maps a view id to its found view. It is created on first lookup and emptied when the view is
     * destroyed, so views from a discarded layout are not handed out.
     */
    private HashMap _$_findViewCache;

    /**
     * These static accessors let the package's callback classes read and write the private map
     * field.
     */
    public static final GoogleMap getMap(AnwbAreYouSafeFragment fragment) {
        return fragment.map;
    }

    public static final void setMap(AnwbAreYouSafeFragment fragment, GoogleMap map) {
        fragment.map = map;
    }

    /**
     * Returns the cached view for id, or else finds it in the current root view and caches it.
     * Returns null when the fragment has no view yet. A null lookup result is stored, but null
     * counts as a miss, so the lookup is repeated on the next call.
     */
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view_ = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view_ != null) {
            return view_;
        }
        View view = getView();
        if (view == null) {
            return null;
        }
        view_ = view.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), view_);
        return view_;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anwb_areyousafe, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LinearLayout) _$_findCachedViewById(ViewIds.anwbCheckboxCarRow)).setOnClickListener(new CarCheckboxClickListener(this));
        ((LinearLayout) _$_findCachedViewById(ViewIds.anwbCheckboxWheelsRow)).setOnClickListener(new WheelsCheckboxClickListener(this));
        ((LinearLayout) _$_findCachedViewById(ViewIds.anwbCheckboxAlarmLightsRow)).setOnClickListener(new AlarmLightsCheckboxClickListener(this));
        ((LinearLayout) _$_findCachedViewById(ViewIds.anwbCallButton)).setOnClickListener(new CallAnwbClickListener(this));
        // The presence of a location decides the layout: with a LatLng the map is added and the
        // text is filled, without one both are hidden.
        LatLng latLng = LocationState.getLatLng();
        if (latLng != null) {
            Context context = getContext();
            if (context != null) {
                String currentSpeedTrapRoadName = NavigationState.getRoadName();
                Float bearing = NavigationState.getBearing();
                // Without a known road and bearing, the location text is looked up asynchronously
                if (currentSpeedTrapRoadName == null || currentSpeedTrapRoadName.length() == 0 || bearing == null) {
                    // The lookup runs off the main thread, and RoadInfoCallback writes the result
                    // into the location text when it is done. The map below is added in either
                    // branch.
                    AsyncKt.doAsync(RoadInfoFetcher.INSTANCE, new NearbyFallbackLookup(context, LocationUtilsKt.getBestLocation(context), new RoadInfoCallback(context, this)));
                } else {
                    boolean isKnownDirection = false;
                    // The bearing is inserted as its float text, so a bearing of 87.5f becomes
                    // "87.5".
                    String locationName = context.getString(R.string.speech_speed_trap_nl, new Object[]{currentSpeedTrapRoadName, String.valueOf(bearing.floatValue())});
                    SortOrder direction = NavigationState.getDirection();
                    // An UNKNOWN direction becomes null below, so the direction-specific road name
                    // is only looked up for a known direction.
                    if (direction != SortOrder.UNKNOWN) {
                        isKnownDirection = true;
                    }
                    String road = null;
                    if (!isKnownDirection) {
                        direction = null;
                    }
                    if (direction != null) {
                        // When a road name for the travel direction is found, the text combines
                        // locationName and that road; otherwise it shows locationName alone.
                        road = ServiceLocator.getDataManager(getActivity()).searchNlByName(currentSpeedTrapRoadName).getNameFor(direction);
                    }
                    TextView textView = (TextView) _$_findCachedViewById(ViewIds.fragmentAnwbAreYouSafeLocationText);
                    if (textView != null) {
                        textView.setText(road != null
                                ? context.getString(R.string.towards_direction, new Object[]{locationName, road})
                                : locationName);
                    }
                }
            }
            // The map is added as a child fragment in the map_view container. getMapAsync later
            // hands the map to LocationMapReadyCallback, which centres it on the same latLng.
            SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_view, supportMapFragment).commit();
            supportMapFragment.getMapAsync(new LocationMapReadyCallback(this, latLng));
        } else {
            // With no location, the map container, the map view and the location text are all
            // hidden.
            View mapView = _$_findCachedViewById(ViewIds.mapViewContainer);
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
            }
            mapView = _$_findCachedViewById(ViewIds.map_view);
            mapView.setVisibility(View.GONE);
            TextView fragmentAnwbAreYouSafeLocationText = (TextView) _$_findCachedViewById(ViewIds.fragmentAnwbAreYouSafeLocationText);
            fragmentAnwbAreYouSafeLocationText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The subscription is registered with the base fragment, so the unsubscribeAll call in
        // onStop drops it. This keeps a single subscription for each started period.
        Subscription subscription = NightmodeBusProvider.getNightmodeBus().subscribe(new NightmodeSubscriber(this));
        addSubscription(subscription);
    }

    @Override
    public final void onStop() {
        // Subscriptions are dropped before the base class stops, so no night-mode events reach
        // this fragment once it is stopped.
        this.subscriptionManager.unsubscribeAll();
        super.onStop();
    }

    @Override
    public final String getTitle() {
        return "AnwbAreYouSafeFragment";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache releases the destroyed views, so a recreated view is looked up again
        // instead of being served stale entries.
        _$_clearFindViewByIdCache();
    }

    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Picks label colours from the checkbox's activated state. Checked rows get faded colours in
     * both modes; unchecked rows get black by day and white by night. Call it after toggleCheckbox
     * so it reads the new state.
     */
    public static final void updateCheckboxColors(ImageView checkbox, NightmodeTextView checkboxText) {
        int dayTextColor;
        int nightTextColor;
        if (checkbox.isActivated()) {
            dayTextColor = R.color.primaryTextColorBlackFaded;
        } else {
            dayTextColor = R.color.primaryTextColorBlack;
        }
        if (checkbox.isActivated()) {
            nightTextColor = R.color.primaryTextColorBlackFadedNightmode;
        } else {
            nightTextColor = R.color.primaryTextColorWhite;
        }
        checkboxText.setDayTextColor(dayTextColor);
        checkboxText.setNightTextColor(nightTextColor);
    }

    /**
     * Flips the activated state and its look. Checking shows a filled blue circle with the check
     * icon. Unchecking shows a blue-bordered circle, and image resource 0 removes the icon.
     */
    public static final void toggleCheckbox(ImageView checkbox) {
        if (checkbox.isActivated()) {
            checkbox.setImageResource(0);
            checkbox.setBackgroundResource(R.drawable.circle_blue_border);
            checkbox.setActivated(false);
            return;
        }
        checkbox.setBackgroundResource(R.drawable.circle_blue);
        checkbox.setImageResource(R.drawable.icon_checkbox);
        checkbox.setActivated(true);
    }
}
