/*
 * Parking overlay that shows parkings only while route events have enabled it, fetching parkings
 * near the route's end point. subscribe listens to route events and to the off-street parking bus.
 * Route events switch the layer on or off and may ask the manager for parkings. The parking bus
 * later delivers the list, which is stored and redrawn. loadReports hands that list out only while
 * enabled. Tapping a parking opens its detail activity with a destination built from the parking's
 * location and name.
 */
package nl.talririx.maps.layers;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.controllers.activities.citsParking.CitsParkingActivity_;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.models.bus.OffStreetParkingBusProvider;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.util.RegistrationManager;

public class CitsParkingLayer extends ReportOverlay {
    private static final String TAG = "c";

    private List<CitsParking> parkings = null;
    private boolean enabled = false;

    @Override
    public final void subscribe(SubscriptionGroup group) {

        group.track(
                RouteEventBusProvider.getRouteEventUpdatedBus().subscribe((evt) ->
                        onRouteStateChanged(evt)));

        group.track(
                OffStreetParkingBusProvider.getOffStreetParkingBus().subscribe((evt) ->
                        showReports(evt)));

        // Draws once at subscription time; with enabled still false this shows an empty list.
        refresh();
    }

    /**
     * The raw list from the bus is stored as is, and refresh then reads it back through
     * loadReports.
     */
    private void showReports(List evt) {
        this.parkings = evt;
        refresh();
    }

    @Override
    public final List<CitsParking> loadReports(Integer integer) {
        if (enabled) {
            // Can be null while enabled, for instance when state 4 enabled the layer but the
            // manager had no request manager, so no list was set.
            return parkings;
        }
        return new ArrayList<>();
    }

    private void onRouteStateChanged(RouteEvent event) {
        TalririxRoute talririxRoute = event.talririxRoute;
        switch (event.routeState) {
            // States 3, 7 and 8 switch the layer off and drop the cached list, so a later enable
            // issues a fresh request.
            case 3:
            case 7:
            case 8:
                enabled = false;
                parkings = null;
                refresh();
                break;
            // State 4 acts only while disabled and only when the route is near the user, so
            // repeated state-4 events after enabling do nothing.
            case 4:

                if (!enabled) {
                    if (talririxRoute != null && talririxRoute.isNearUser()) {
                        enabled = true;
                        // A list kept from earlier is reused without a new request.
                        if (parkings != null) {
                            refresh();
                            return;
                        }
                        if (talririxRoute != null) {
                            CitsManager instance = CitsManager.singleton.getInstance(context);
                            if (instance.requestManager != null) {
                                // An empty list is set before the request, so nothing shows until
                                // the parking bus delivers results through showReports.
                                this.parkings = new ArrayList<>();
                                LatLng latLng = talririxRoute.route.getEndPoint();
                                // The request is centred on the route's end point, converted from
                                // LatLng into a Location.
                                instance.requestParkingsNear(LocationUtilsKt.createLocation(latLng.latitude, latLng.longitude));
                                refresh();
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public final boolean handleClick(BaseReport baseReport) {
        // The cast holds as long as every report shown here is a CitsParking, which is what
        // loadReports supplies.
        CitsParking citsParking = (CitsParking) baseReport;
        Intent intent = new Intent(context, CitsParkingActivity_.class);
        intent.putExtra("mCitsParking", citsParking);
        intent.putExtra("mDestinationItem", RegistrationManager.findOrCreateDestination(context, citsParking.getLocation(), citsParking.name));
        context.startActivity(intent);
        // Returning true marks the click as handled by this layer.
        return true;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final int getLimit() {
        return 35;
    }

    @Override
    public final int getColor() {
        return 0;
    }

    @Override
    public final PreferenceItem getSetting() {
        return null;
    }
}
