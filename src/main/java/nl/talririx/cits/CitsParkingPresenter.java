/*
 * Feeds Cits parking reports into a map report overlay while the current route ends near the user,
 * and starts a parking activity when one of those markers is tapped. Route events switch the
 * overlay on or off, and lists from the off-street parking bus replace the cached reports. Every
 * change goes through loadReports, which shows the cached list only while active and an empty list
 * otherwise.
 */
package nl.talririx.cits;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.controllers.activities.citsParking.CitsParkingActivity_;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.mapevents.MapController;
import nl.talririx.mapevents.ReportMarkerListener;
import nl.talririx.models.bus.OffStreetParkingBusProvider;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.map.ReportOverlay;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.RegistrationManager;

/**
 * Presents the Cits Parking to the {@link MapController}.
 */
public final class CitsParkingPresenter extends ReportOverlay<CitsParking> implements ReportMarkerListener {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();


    /**
     * Set only in the Cits or Talririx build flavors; in any other flavor it stays null.
     */
    private CitsManager cacheManager;
    /**
     * A null value means no list is cached. Route states 3, 7 and 8 set it to null so that the
     * next state 4 requests parkings again, while a non-null list, even an empty one, is reused as
     * it is.
     */
    private List<CitsParking> reports = new ArrayList<>();
    private boolean active = false;

    public CitsParkingPresenter(Context context, MapController mapController) {
        super(context, mapController);

        mapController.addReportClickListener((ReportMarkerListener) this);

        if (BuildFlavor.isCitsOrTalririx()) {
            cacheManager = CitsManager.singleton.getInstance(context);
        }
    }

    private void loadReports() {
        // While inactive an empty list is passed, which clears the markers without discarding the
        // cached reports.
        setReports(active ? reports : new ArrayList<CitsParking>());
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Both subscriptions are kept in one group so that onResume can release them together.
        subscriptions.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(this::onRouteEvent));

        subscriptions.track(OffStreetParkingBusProvider.getOffStreetParkingBus().subscribe(this::updateReports));

        loadReports();
    }

    @Override
    public final void onResume() {
        subscriptions.unsubscribeAll();
    }

    private void updateReports(List reportList) {
        reports = reportList;
        loadReports();
    }

    private void onRouteEvent(RouteEvent event) {
        TalririxRoute part = event.talririxRoute;
        switch (event.routeState) {
            case 3:
            case 7:
            case 8:
                active = false;
                // Nulled rather than emptied so that the next activating state 4 event starts a
                // new request instead of reusing this list.
                reports = null;
                loadReports();
                break;
            case 4:
                // Once active, repeated state 4 events change nothing, so the request below runs
                // at most once per activation.
                if (active) {
                    return;
                }

                // Activation needs a route part that reports it is near the user; otherwise the
                // event is ignored and the overlay stays inactive.
                if (part != null && part.isNearUser()) {
                    active = true;
                } else {
                    return;
                }

                if (reports != null) {
                    loadReports();
                } else if (part != null) {
                    if (cacheManager.requestManager == null) {
                        // Without a request manager no parkings can be fetched, so the overlay
                        // drops back to inactive and the next state 4 event tries again.
                        active = false;
                        return;
                    }

                    // An empty list is stored before the request so that the overlay shows nothing
                    // until updateReports delivers a list.
                    reports = new ArrayList<>();

                    // Parkings are looked up around the route's end point, not around the user's
                    // current position.
                    LatLng latLng = part.route.getEndPoint();
                    Location location = LocationUtilsKt.createLocation(latLng.latitude, latLng.longitude);
                    cacheManager.requestParkingsNear(location);

                    loadReports();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onMapModeChanged(Integer mapMode) {

    }

    @Override
    public final void onReportMarkerClick(BaseReport report, Marker marker) {
        // Taps on markers of other report types are ignored.
        if (report instanceof CitsParking) {
            Intent intent = new Intent(context, CitsParkingActivity_.class);

            intent.putExtra("mCitsParking", report);

            Location l = LocationUtilsKt.toLocation(marker.getPosition());
            // The destination is built from the tapped marker's position and title.
            intent.putExtra("mDestinationItem", RegistrationManager.findOrCreateDestination(context, l, marker.getTitle()));

            context.startActivity(intent);
        }
    }
}
