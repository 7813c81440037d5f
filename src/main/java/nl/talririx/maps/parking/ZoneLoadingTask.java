/*
 * Background step of drawing parking zones, run through Anko doAsync. Off the UI thread it builds
 * polygon options for each zone and marker options for each location in a zone, then adds options
 * for any service location not yet present. On the UI thread it clears the layer's shapes and adds
 * the prepared ones. It records the marker–location links both ways in the fragment, empties the
 * shared maps and reapplies the zoom. Finally it reports the redraw result.
 */
package nl.talririx.maps.parking;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.responses.ParkingZone;
import nl.talririx.widget.state.RedrawResult;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class ZoneLoadingTask extends Lambda implements Function1 {
    final ParkingMapLayer parent;
    final ArrayList zones;

    ZoneLoadingTask(ParkingMapLayer parent, ArrayList zones) {
        // Arity 1, because the only argument is the AnkoAsyncContext receiver.
        super(1);
        this.parent = parent;
        this.zones = zones;
    }

    @Override
    public final Object invoke(Object receiver) {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
        ArrayList zones = this.zones;
        // A null zone list skips the zone shapes, but service locations below are still added.
        if (zones != null) {
            for (ParkingZone zone : (ArrayList<ParkingZone>) zones) {
                ParkingMapLayer.getZonePolygons(this.parent).put(zone, ParkingMapLayer.createZonePolygon(this.parent, zone));
                for (Parking4411Location location : zone.getParking4411Locations()) {
                    ParkingMapLayer.getLocationMarkers(this.parent).put(location, ParkingMapLayer.createLocationMarker(location));
                }
            }
        }

        // A location already added through a zone keeps that marker; the check relies on equals
        // and hashCode of Parking4411Location.
        for (Parking4411Location location : Parking4411Service.Companion.getParkingLocations()) {
            if (!ParkingMapLayer.getLocationMarkers(this.parent).containsKey(location)) {
                ParkingMapLayer.getLocationMarkers(this.parent).put(location, ParkingMapLayer.createLocationMarker(location));
            }
        }

        // Draws the prepared polygons and markers on the UI thread
        AsyncKt.uiThread(asyncContext, new Function1() {
            @Override
            public Object invoke(Object layer) {
                parent.clearMarkers(true);
                parent.clearPolygons();
                for (Map.Entry entry : (Set<Map.Entry>) ParkingMapLayer.getZonePolygons(parent).entrySet()) {
                    // The zone's inner geometry is passed as inner rings alongside the outer
                    // polygon.
                    ParkingMapLayer.addPolygon(parent, (PolygonOptions) entry.getValue(), ((ParkingZone) entry.getKey()).getGeometry_inner());
                }

                for (Map.Entry entry : (Set<Map.Entry>) ParkingMapLayer.getLocationMarkers(parent).entrySet()) {
                    Marker marker = ParkingMapLayer.addMarker(parent, (MarkerOptions) entry.getValue());

                    // The fragment keeps both maps in step: marker to location, and location to
                    // marker.
                    Map markerLocations = (Map) ParkingMapLayer.getFragment(parent).markerLocations;
                    markerLocations.put(marker, entry.getKey());
                    ((Map) ParkingMapLayer.getFragment(parent).locationMarkers).put(entry.getKey(), marker);
                }

                // Emptied so the next run starts clean and earlier shapes are not added again.
                ParkingMapLayer.getZonePolygons(parent).clear();
                ParkingMapLayer.getLocationMarkers(parent).clear();
                Float zoomLevel = ParkingMapLayer.getFragment(parent).zoomLevel;
                // Reapplies the current zoom to the new shapes, and is skipped when the fragment
                // has no zoom level yet.
                if (zoomLevel != null) {
                    float zoom = zoomLevel.floatValue();
                    parent.onZoomChanged(Float.valueOf(zoom));
                }

                // REDRAW once the layer has been refreshed at least once, SUCCESS before that.
                ParkingMapLayer.getFragment(parent).handleRedrawResult(ParkingMapLayer.isResumed(parent) ? RedrawResult.REDRAW : RedrawResult.SUCCESS);
                return Unit.INSTANCE;
            }
        });
        return Unit.INSTANCE;
    }
}
