/*
 * Base for map screens: holds a map child fragment, ties its pause and resume to this fragment's
 * lifecycle and visibility, and stores the camera position in preferences so the map reopens where
 * it was left. setupMap must run after refreshButton is set. It restores the saved camera, or the
 * defaults, and reuses a map fragment already present in the child manager after recreation.
 * Otherwise it adds the new one once. It also registers this fragment for the camera changes that
 * onCameraChange writes back.
 */
package nl.talririx.controllers.fragments.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.map.CameraState;
import nl.talririx.map.MapOverlayManager;
import nl.talririx.util.AppPreferences;

public class BaseMapFragment extends BaseFragment implements GoogleMap.OnCameraChangeListener {
    /**
     * Replaced by the existing child in setupMap when mapContainer already holds a MapFragment.
     */
    private MapFragment mapDelegate;
    /**
     * Keeps the map fragment from being added to the container twice.
     */
    private boolean mapAdded;
    protected View refreshButton;

    public BaseMapFragment() {
        this.mapDelegate = GeneratedMapFragment.builder().build();
        this.mapAdded = false;
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        super.onPause();
        this.mapDelegate.onPause();
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        this.mapDelegate.onResume();
    }

    protected final void setupMap() {
        this.refreshButton.setOnClickListener(view -> onRefreshClicked(view));
        CameraState state = new CameraState().reset();
        state.showUserLocation = true;
        state.showMapSource = true;
        // These defaults apply only until a camera change has been saved.
        float mapLat = AppPreferences.getFloatWithDefault(getContext(), AppPreferences.trafficMapLatitude, Float.valueOf(50.546688f));
        float mapLong = AppPreferences.getFloatWithDefault(getContext(), AppPreferences.trafficMapLongitude, Float.valueOf(4.590574f));
        float mapZoom = AppPreferences.getFloatWithDefault(getContext(), AppPreferences.trafficMapZoom, Float.valueOf(7.1f));
        state.target = new LatLng(mapLat, mapLong);
        state.zoom = mapZoom;
        if (!this.mapAdded) {
            // After recreation the child manager can already hold a map fragment; reusing it
            // avoids a second map in the container.
            Fragment existing = getChildFragmentManager().findFragmentById(R.id.mapContainer);
            if (existing instanceof MapFragment) {
                this.mapDelegate = (MapFragment) existing;
                this.mapAdded = true;
            }
        }
        this.mapDelegate.setMapListener(state);
        this.mapDelegate.mapHolder.cameraChangeListeners.add(this);
        if (!this.mapAdded) {
            this.mapAdded = true;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.mapContainer, this.mapDelegate);
            transaction.setTransitionStyle(0);
            // commitAllowingStateLoss lets the add go through even if state was already saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Refresh calls onDestroy on every overlay layer of the map's overlay manager.
     */
    private void onRefreshClicked(View view) {
        Iterator<MapOverlayManager> it = this.mapDelegate.getOverlayManager().layers.iterator();
        while (it.hasNext()) {
            MapOverlayManager overlay = it.next();
            overlay.onDestroy();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page visibility also drives the map's resume and pause, besides onResume and onPause.
        if (isVisibleToUser) {
            this.mapDelegate.onResume();
        } else {
            this.mapDelegate.onPause();
        }
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraChangeListener
    public void onCameraChange(CameraPosition cameraPosition) {
        // Camera events can arrive after detachment, when there is no context to write preferences
        // with; coordinates are narrowed to float for storage.
        if (isAdded() && getContext() != null) {
            AppPreferences.setFloat(getContext(), AppPreferences.trafficMapLatitude, Float.valueOf((float) cameraPosition.target.latitude));
            AppPreferences.setFloat(getContext(), AppPreferences.trafficMapLongitude, Float.valueOf((float) cameraPosition.target.longitude));
            AppPreferences.setFloat(getContext(), AppPreferences.trafficMapZoom, Float.valueOf(cameraPosition.zoom));
        }
    }

    @Override
    public final String getTitle() {
        return "";
    }
}
