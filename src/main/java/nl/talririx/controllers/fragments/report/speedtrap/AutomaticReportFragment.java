/*
 * Lets the user step through a list of recorded locations on a map. onViewCreated adds a fresh
 * SupportMapFragment to the map container and requests the map with a MapReadyCallback, while
 * onStart subscribes a LocationUpdateAction to the 25M location bus and onStop cancels that
 * subscription. The task and callback classes in this package reach the fragment's fields through
 * the static accessors and setters at the bottom. Marker, camera and button work is posted to the
 * UI thread through showLocationAt, moveCamera and updateUi. selectLocation is the one place that
 * picks an index, and it clamps that index into the list under lock.
 */
package nl.talririx.controllers.fragments.report.speedtrap;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import nl.talririx.controllers.map.MarkerInfoWindowAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.service.location.LocationBuses;

public final class AutomaticReportFragment extends BaseFragment {
    final float zoomLevel = 15.0f;
    /**
     * Monitor held by selectLocation, so clamping selectedIndex and reading previousLocations
     * happen as one step against any other code that synchronizes on it.
     */
    final Object lock = new Object();
    GoogleMap map;
    private Subscription mapSubscription;
    /**
     * Maps a view id to the view found for it; created on the first findView call and emptied when
     * the view hierarchy is destroyed.
     */
    private HashMap viewCache;

    ArrayList<Location> previousLocations = new ArrayList<>();
    Marker marker;
    /**
     * Written only by selectLocation, which keeps it in 0..size-1 when the list is not empty.
     */
    int selectedIndex;
    Location currentLocation;
    View nextButton;
    View previousButton;
    View continueButton;

    /**
     * Posts a MarkerSetupTask for index i to the UI thread; getActivity() must be non-null, so the
     * fragment has to be attached when this is called.
     */
    public static final void showLocationAt(AutomaticReportFragment fragment, int i) {
        fragment.getActivity().runOnUiThread(new MarkerSetupTask(fragment, i));
    }

    public static final void moveCamera(AutomaticReportFragment fragment, CameraPosition cameraPosition) {
        fragment.getActivity().runOnUiThread(new MoveCameraTask(fragment, cameraPosition));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The handle is kept so onStop can cancel it; each onStart creates a new subscription.
        mapSubscription = LocationBuses.getBus25M().subscribe(new LocationUpdateAction(this));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Calls unsubscribe() on the handle stored by onStart, then nulls the field so a repeated onStop
        // skips the call.
        Subscription subscription = mapSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        mapSubscription = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_report_speed_trap_eu_automatic, viewGroup, false);
        if (inflate != null) {
            // The three buttons are looked up once per inflated view and kept in fields, which the
            // access methods hand to other classes.
            nextButton = inflate.findViewById(R.id.nextLocationButton);
            previousButton = inflate.findViewById(R.id.previousLocationButton);
            continueButton = inflate.findViewById(R.id.continueButton);
            return inflate;
        }
        return null;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A new map fragment is added each time the view is created, inside the mapContainer of
        // the view just inflated.
        SupportMapFragment newInstance = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.mapContainer, newInstance).commit();
        MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(getActivity());
        if (newInstance != null) {
            // The info-window adapter is built now, from the current activity, and handed to the
            // callback that runs once the map is ready.
            newInstance.getMapAsync(new MapReadyCallback(this, markerInfoWindowAdapter));
        }
    }

    /**
     * Clamps index into the list, stores it as selectedIndex and returns the location there; with
     * three locations, 5 becomes 2 and -1 becomes 0. With an empty list, get throws
     * IndexOutOfBoundsException for any index, so at least one location must be present.
     */
    final Location selectLocation(int index) {
        Location location;
        synchronized (lock) {
            selectedIndex = index;
            // Clamp the index to the bounds of the list
            if (selectedIndex > previousLocations.size() - 1) {
                selectedIndex = previousLocations.size() - 1;
            } else if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            Object obj = previousLocations.get(selectedIndex);
            Intrinsics.checkExpressionValueIsNotNull(obj, "previousLocations.get(selectedLocationIndex)");
            location = (Location) obj;
        }
        return location;
    }

    final String formatDistance(Location location, Location location2) {
        float distanceTo = location.distanceTo(location2);
        // Rounds the straight-line distance up to the next multiple of 50 metres: 120.4 m gives
        // ceil(2.408) = 3, so 150, and exactly 100 m stays 100.
        int meters = (int) (Math.ceil(distanceTo / ((float) 50)) * ((double) 50));
        String format = getString(R.string.screen_report_be_x_meter_ago);
        Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.screen_report_be_x_meter_ago)");
        String text = String.format(format, Arrays.copyOf(new Object[]{String.valueOf(meters)}, 1));
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
        return text;
    }

    /**
     * Posts a ButtonAlphaUpdater to the UI thread; like the other posting methods, it needs the
     * fragment to be attached.
     */
    final void updateUi() {
        getActivity().runOnUiThread(new ButtonAlphaUpdater(this));
    }

    /**
     * Returns the cached view for an id, or looks it up in the current root and caches the result.
     * Before a view exists it returns null without caching. A lookup that finds nothing caches
     * null, which the next call treats as a miss and looks up again.
     */
    @Override
    public final View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed keeps cached views of the old hierarchy
        // from being returned for the next one.
        clearViewCache();
    }

    /**
     * These static accessors and setters give the task and callback classes in this package direct
     * access to the fragment's fields and helpers; none of them takes lock.
     */
    public static final GoogleMap access$getMap$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.map;
    }

    public static final String access$getDistanceText(AutomaticReportFragment automaticReportFragment, Location location, Location location2) {
        return automaticReportFragment.formatDistance(location, location2);
    }

    public static final void setCurrentLocation$p(AutomaticReportFragment automaticReportFragment, Location location) {
        automaticReportFragment.currentLocation = location;
    }

    public static final void setMap$p(AutomaticReportFragment automaticReportFragment, GoogleMap googleMap) {
        automaticReportFragment.map = googleMap;
    }

    public static final void setMarker$p(AutomaticReportFragment automaticReportFragment, Marker marker2) {
        automaticReportFragment.marker = marker2;
    }

    public static final void setPreviousLocations$p(AutomaticReportFragment automaticReportFragment, ArrayList arrayList) {
        automaticReportFragment.previousLocations = arrayList;
    }

    public static final float access$getZoomLevel$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.zoomLevel;
    }

    public static final Location access$selectLocation(AutomaticReportFragment automaticReportFragment, int i) {
        return automaticReportFragment.selectLocation(i);
    }

    public static final ArrayList access$getPreviousLocations$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.previousLocations;
    }

    public static final View access$getNextButton$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.nextButton;
    }

    public static final int access$getSelectedIndex$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.selectedIndex;
    }

    public static final View access$getPreviousButton$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.previousButton;
    }

    public static final View access$getContinueButton$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.continueButton;
    }

    public static final Location access$getCurrentLocation$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.currentLocation;
    }

    public static final void access$updateUi(AutomaticReportFragment automaticReportFragment) {
        automaticReportFragment.updateUi();
    }

    public static final Marker access$getMarker$p(AutomaticReportFragment automaticReportFragment) {
        return automaticReportFragment.marker;
    }
}
