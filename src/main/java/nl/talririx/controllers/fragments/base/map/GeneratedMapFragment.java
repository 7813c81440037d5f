/*
 * Subclass of MapFragment that feeds it its arguments and views. onCreate copies the two boolean
 * arguments into the parent's fields and calls initMapHelper before the parent's onCreate.
 * onCreateView keeps the inflated root. onViewCreated then fires onViewChanged, which looks up
 * each bound view by id and finishes with setUpViews. onDestroyView drops the root and every bound
 * view, so any lookup after that returns null.
 */
package nl.talririx.controllers.fragments.base.map;

import android.view.View;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedMapFragment
        extends
        MapFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one and keeps the old one, so the
        // registration below attaches to annotationHelper; the last step of onCreate puts the old
        // notifier back.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(
                this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        android.os.Bundle args = getArguments();
        // Arguments are written by MapFragmentBuilder; a missing key leaves the field at its
        // default of false.
        if (args != null) {
            if (args.containsKey("mHideButtons")) {
                this.hideButtons = args.getBoolean("mHideButtons");
            }
            if (args.containsKey("mForceShowMyLocationButton")) {
                this.forceShowMyLocationButton = args.getBoolean("mForceShowMyLocationButton");
            }
        }
        // Runs before super.onCreate, so overlayManager already exists while the base class's
        // onCreate runs.
        this.initMapHelper();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(
            int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup yields
        // null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(
            android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.followUserButton = null;
        this.mapWrapper = null;
        this.reportButton = null;
        this.sideButtonsContainer = null;
        this.zoomButtons = null;
        this.followNorthButton = null;
        this.parkingButton = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listener registered in onCreate, so view binding and setUpViews run only
        // once the view hierarchy exists.
        annotationHelper.notifyViewChanged(this);
    }

    public static MapFragmentBuilder builder() {
        return new MapFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // All fields must be bound before setUpViews, which uses several of these views without
        // null checks.
        followUserButton = finder.internalFindViewById(R.id.followUserButton);
        mapWrapper = finder.internalFindViewById(R.id.mapContainer);
        reportButton = finder.internalFindViewById(R.id.reportButton);
        sideButtonsContainer = finder.internalFindViewById(R.id.sideButtonsContainer);
        zoomButtons = finder.internalFindViewById(R.id.zoomButtons);
        followNorthButton = finder.internalFindViewById(R.id.followNorthButton);
        parkingButton = finder.internalFindViewById(R.id.parkingButton);
        setUpViews();
    }
}
