/*
 * Shows a Google map with the user's position and translucent city outlines from a bundled
 * resource. onViewCreated embeds a SupportMapFragment and requests the map asynchronously. map
 * stays null until MapReadyListener stores it and calls setupMap, so each path that touches the
 * map checks it first. onStart subscribes to the night-mode and real-time location buses, whose
 * listeners restyle the map or rebuild the user marker. The static accessors let the helper
 * classes in this package reach the private map and marker logic.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.cocoahero.android.geojson.Polygon;
import com.cocoahero.android.geojson.Position;
import com.cocoahero.android.geojson.Ring;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import rx.Subscription;

import java.util.HashMap;
import java.util.Iterator;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.extensions.MapStyleKt;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.util.AppPreferences;
import org.jetbrains.anko.AsyncKt;

public final class ParkingMapFragment extends BaseFragment {
    /**
     * Views by resource id for findView; created lazily and emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Last location from the location bus; read by updateUserMarker and by setupMap to centre the
     * camera.
     */
    public Location userLocation;
    /**
     * Null until onMapReady delivers it through setMap.
     */
    private GoogleMap map;
    /**
     * Marker currently showing userLocation; replaced on each update.
     */
    private Marker userMarker;

    public static final GoogleMap getMap(ParkingMapFragment fragment) {
        return fragment.map;
    }

    public static final void setMap(ParkingMapFragment fragment, GoogleMap map) {
        fragment.map = map;
    }

    public static final void refreshUserMarker(ParkingMapFragment fragment) {
        fragment.updateUserMarker();
    }

    public final void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_4411_select_parking, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh map fragment is committed into parkingMapFragmentContainer, then getMapAsync
        // registers MapReadyListener, which fires later once the map has loaded.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.parkingMapFragmentContainer, mapFragment).commit();
        mapFragment.getMapAsync(new MapReadyListener(this));
        // When the temp4411ProxyEnabled preference is absent, a non-cancelable dialog shows the
        // outdated-version message. Its only button goes through CloseDialogListener and finishes
        // the activity.
        if (!AppPreferences.hasPreference(view.getContext(), AppPreferences.temp4411ProxyEnabled)) {
            new TextInputDialogBuilder(view.getContext()).setTitle(R.string.common_oops)
                    .setMessage(ParkingMapFragment.this.getString(R.string.parking_4411_error_outdated_version))
                    .setPositiveButton(R.string.action_close, new CloseDialogListener(this))
                    .setCancelable(false).show();
        }
        ((TextView) findView(ViewIds.manualParkingButton)).setOnClickListener(new OldActivityClickListener(this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both subscriptions start in onStart and can deliver before the map is ready. Each
        // listener copes with a null map.
        Subscription nightmodeSubscription =
                NightmodeBusProvider.getNightmodeBus().subscribe(new NightmodeListener(this));
        addSubscription(nightmodeSubscription);
        Subscription locationSubscription =
                LocationBuses.getRealTimeBus().subscribe(new UserLocationListener(this));
        addSubscription(locationSubscription);
    }

    /**
     * Rebuilds the marker rather than moving it. The old one is removed first, then a new one is
     * added at userLocation. If the map is not ready yet, the field ends up null, so the next call
     * has nothing stale to remove.
     */
    private void updateUserMarker() {
        Marker oldMarker = userMarker;
        if (oldMarker != null) {
            oldMarker.remove();
        }
        GoogleMap map = this.map;
        Marker userMarker = null;
        if (map != null) {
            MarkerOptions options = new MarkerOptions().title("");
            Location location = this.userLocation;
            userMarker = map.addMarker(options.position(LocationUtilsKt.toLatLng(location))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_low_zoom_level)));
        }
        this.userMarker = userMarker;
    }

    /**
     * Called from MapReadyListener after setMap. Hides the compass and zoom buttons, caps zoom at
     * 17, places the user marker, and centres the camera at zoom 14 on userLocation. It then
     * starts loading the city outlines and applies the map style.
     */
    public static final void setupMap(ParkingMapFragment fragment) {
        GoogleMap map = fragment.map;
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            map.setMaxZoomPreference(17.0f);
            fragment.updateUserMarker();
            Location location = fragment.userLocation;
            map.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(LocationUtilsKt.toLatLng(location), 14.0f));
            Context context = fragment.getContext();
            if (context != null) {
                Context context2 = fragment.getContext();
                int baseColor = ContextCompat.getColor(context2, R.color.primaryColor);
                // Translucent variant of the primary colour used to fill the city areas
                int argb = Color.argb(90, Color.red(baseColor), Color.green(baseColor),
                        Color.blue(baseColor));
                // LoadCitiesFunction runs on a background thread through Anko's doAsync, with the
                // base colour as stroke and argb as fill. For example, a base of 0xFF1976D2 yields
                // a fill of 0x5A1976D2: alpha 90 out of 255, about 35% opaque.
                AsyncKt.doAsync(map, new LoadCitiesFunction(context, baseColor,
                        argb, map, fragment));
            }
            Context context3 = fragment.getContext();
            if (context3 != null) {
                // Uses HmpHistory.isPaused() as the night-mode flag until the night-mode bus
                // emits.
                MapStyleKt.applyMapStyle(map, context3, HmpHistory.isPaused());
            }
        }
    }

    /**
     * Called on the background thread from LoadCitiesFunction. Builds one PolygonOptions per ring,
     * with a 6-pixel stroke in baseColor and fillColor inside, and posts each one to the UI thread
     * as an AddPolygonTask. Each ring becomes its own separately filled polygon.
     */
    public static final void drawPolygon(ParkingMapFragment fragment, Polygon polygon, int baseColor,
                                         int fillColor) {
        Iterator linesIterator = polygon.getRings().iterator();
        while (linesIterator.hasNext()) {
            Ring ring = (Ring) linesIterator.next();
            final PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeWidth(6.0f);
            polygonOptions.strokeColor(baseColor);
            polygonOptions.fillColor(fillColor);
            Iterator positionIterator = ring.getPositions().iterator();
            while (positionIterator.hasNext()) {
                Position position = (Position) positionIterator.next();
                // GeoJSON positions become LatLng in latitude, longitude order.
                polygonOptions.add(new LatLng(position.getLatitude(), position.getLongitude()));
            }
            fragment.getActivity().runOnUiThread(new AddPolygonTask(fragment, polygonOptions));
        }
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops findView from returning views of the destroyed layout after the
        // view is recreated.
        clearViewCache();
    }
}
