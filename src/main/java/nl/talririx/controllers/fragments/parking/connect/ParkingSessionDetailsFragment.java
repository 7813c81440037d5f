/*
 * Shows a running parking session: its location code and license plate, a timer counting from the
 * session start, stop and back buttons, and a map with parking and user markers. The map arrives
 * asynchronously from a child SupportMapFragment; until then `map` is null and the marker and
 * camera steps do nothing. Location updates and night mode changes arrive through bus
 * subscriptions made in onStart. currentParkingSession must be set before the view is created, and
 * userLocation is read whenever the user marker or camera is placed.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import rx.Subscription;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.extensions.MapStyleKt;
import nl.talririx.extensions.UiUtilsKt;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.AppState;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.countdown.CountdownTimer;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.views.LoaderButton;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ParkingSessionDetailsFragment extends BaseFragment {

    /**
     * Kept so updateMarkers can remove the previous pin before adding a new one.
     */
    private Marker parkingMarker;
    private Marker userMarker;
    /**
     * Null until the map is ready; each map step checks it first.
     */
    GoogleMap map;
    public Parking4411Session currentParkingSession;
    public Location userLocation;
    public Parking4411Location parkingLocation;
    /**
     * Created once with the fragment, started in onViewCreated and stopped in onDestroyView.
     */
    final CountdownTimer timer;
    private HashMap _$_findViewCache;

    public ParkingSessionDetailsFragment() {
        this.timer = new CountdownTimer();
    }

    /**
     * Static accessors give code holding a fragment reference access to the map, the timer and
     * marker redraws.
     */
    public static final GoogleMap getMap(ParkingSessionDetailsFragment fragment) {
        return fragment.map;
    }

    public static final void setMap(ParkingSessionDetailsFragment fragment, GoogleMap map) {
        fragment.map = map;
    }

    public static final CountdownTimer getTimer(ParkingSessionDetailsFragment fragment) {
        return fragment.timer;
    }

    public static final void updateMarkers(ParkingSessionDetailsFragment fragment) {
        fragment.updateMarkers();
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout provides the map container and the views looked up through ViewIds in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_parking_4411_session_details, container, false);
    }


    public final void setUserLocation(Location location) {
        this.userLocation = location;
    }

    public final Location getUserLocation() {
        return this.userLocation;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // Puts a fresh map fragment in the container each time the view is created; the map itself
        // is delivered later through getMapAsync.
        getChildFragmentManager().beginTransaction().replace(R.id.parkingMapFragmentContainer, mapFragment).commit();
        mapFragment.getMapAsync(new MapReadyCallback(this));


        NightmodeTextView title = (NightmodeTextView) this.findView(ViewIds.title);
        // The title shows the session's location code, and the street-name view shows its license
        // plate.
        title.setText(this.currentParkingSession.getDetails().getLocationCode());
        NightmodeTextView streetName = (NightmodeTextView) this.findView(ViewIds.streetName);
        streetName.setText(this.currentParkingSession.getDetails().getLicensePlate());

        // Counts from the session's start time; the timer is stopped in onDestroyView so it does
        // not keep updating after the view is gone.
        this.timer.start(this.currentParkingSession.getTimeStart(), new TimeUpdateFunction(this));
        ((LoaderButton) this.findView(ViewIds.stopParkingButton)).setOnClickListener(new StopParkingClickListener(this));
        ((NightmodeTextView) this.findView(ViewIds.backButton)).setOnClickListener(new BackClickListener(this));
        TextView noLocationLabel = (TextView) this.findView(ViewIds.noLocationLabel);
        if (noLocationLabel != null) {
            // The label shows only when parkingLocation is null.
            noLocationLabel.setVisibility(this.parkingLocation == null ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public final void onDestroyView() {
        // The timer is stopped before the superclass tears down the view.
        this.timer.stop();
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both subscriptions are made in onStart, so they are registered again each time the
        // fragment starts, and each is handed to addSubscription.
        Subscription subscription = NightmodeBusProvider.getNightmodeBus().subscribe(new NightmodeUpdateCallback(this));
        this.addSubscription(subscription);
        subscription = LocationBuses.getRealTimeBus().subscribe(new UserLocationCallback(this));
        this.addSubscription(subscription);
    }

    final void updateMarkers() {
        // Markers are removed and rebuilt on every call rather than moved. With no parking
        // location, no new parking pin is added.
        Marker oldParkingMarker = this.parkingMarker;
        if (oldParkingMarker != null) {
            oldParkingMarker.remove();
        }

        Parking4411Location location = this.parkingLocation;
        Marker newUserMarker = null;
        if (location != null) {
            GoogleMap parkingMap = this.map;
            this.parkingMarker = parkingMap != null
                    ? parkingMap.addMarker(new MarkerOptions().position(location.toLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_parking))) : null;
        }

        Marker oldUserMarker = this.userMarker;
        if (oldUserMarker != null) {
            oldUserMarker.remove();
        }

        // The user marker is replaced whenever the map exists; without a map the field becomes
        // null.
        GoogleMap userMap = this.map;
        if (userMap != null) {
            MarkerOptions options = new MarkerOptions();
            newUserMarker = userMap.addMarker(options.position(LocationUtilsKt.toLatLng(this.userLocation))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_low_zoom_level)));
        }

        this.userMarker = newUserMarker;
        // Zooming to the markers runs through runSafely after both markers are rebuilt.
        UiUtilsKt.runSafely(new ZoomToBoundsFunction(this));
    }

    // Configures the map, centers it on the user's location and applies the map style.
    public static final void initMap(ParkingSessionDetailsFragment fragment) {
        // Does nothing while the map is not ready. Compass and zoom controls are turned off, the
        // camera is set to zoom level 14, and markers are drawn before the style is applied.
        GoogleMap map = fragment.map;
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            GoogleMap currentMap = fragment.map;
            if (currentMap != null) {
                currentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LocationUtilsKt.toLatLng(fragment.userLocation), 14.0F));
            }
            fragment.updateMarkers();
            Context context = fragment.getContext();
            // Styling is skipped when the fragment is no longer attached to a context; otherwise
            // it follows the current night mode state.
            if (context != null) {
                MapStyleKt.applyMapStyle(map, context, AppState.isNightmodeActive());
            }
        }
    }

    @Override
    public final View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A cached null is not reused: it falls through to findViewById again on the next call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
