/*
 * Adapts a travel-time-with-route record into a BaseRoute that can be passed in a Parcel. The
 * constructor walks the route guidance segments once, decoding each segment's visualization into
 * polylines and flattening their points, and the start and end points are then read from that
 * flattened list. Traffic events are rebuilt from the stored record on each read. Parceling writes
 * the base state before the serialized record, and the Parcel constructor reads them back in that
 * same order.
 */
package nl.talririx.models.data.routes.landeto

import android.os.Parcel
import android.os.Parcelable

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation

import com.google.android.gms.maps.model.LatLng

import nl.talririx.models.data.base.BaseRoute
import nl.talririx.models.data.place.NamedLocation
import nl.talririx.maps.MapOverlays

class LandeToRoute : BaseRoute, Parcelable {

    @JvmField
    var travelTimeInfo: PersonalTravelTimeWithRouteInformation?

    constructor(originalRouteInfo: PersonalTravelTimeWithRouteInformation) {
        travelTimeInfo = originalRouteInfo

        name = originalRouteInfo.id.toString()
        polylines = ArrayList()
        var distance = 0.0
        // With a null routeGuidance no segment is read, so polylines and points stay empty and the
        // stored total is 0.
        originalRouteInfo.routeGuidance?.forEach {
            distance += it.length / 1000.0
            polylines.addAll(MapOverlays.decodePolylines(it.routeVisualization))
        }
        // Each segment length is divided by 1000 before summing and the total is truncated to a
        // Long, so segments of 1500 and 2700 give 4.2 and then 4.
        timestamp = distance.toLong()
        duration = originalRouteInfo.totalActualTt
        lastUpdated = originalRouteInfo.totalDelay
        summary = originalRouteInfo.fromName
        provider = originalRouteInfo.toName

        points = ArrayList()
        // Points keep the segment order and, within each polyline, the decoded order, which is
        // what getStartPoint and getEndPoint read from.
        polylines.forEach { polyline -> points.addAll(polyline.points) }
    }

    /**
     * firstOrNull() and lastOrNull() return null when points is empty, as happens when
     * routeGuidance is null or empty. Assigning a value does not change what is read back.
     */
    override fun getStartPoint(): LatLng? = points.firstOrNull()

    override fun setStartPoint(startPoint: LatLng?) {
        startPoint2 = startPoint
    }

    private var startPoint2: LatLng? = null

    override fun getEndPoint(): LatLng? = points.lastOrNull()

    override fun setEndPoint(endPoint: LatLng?) {
        endPoint2 = endPoint
    }

    private var endPoint2: LatLng? = null

    override fun getTrafficEvents(): List<NamedLocation> {
        val trafficEvents: MutableList<NamedLocation> = mutableListOf()
        // Only traffic events of categories 1 to 4
        val categoryRange = listOf(1, 2, 3, 4)
        // A null event list or a null entry adds nothing, and the list is built anew on every call
        // rather than cached.
        travelTimeInfo?.trafficEvents?.forEach { trafficEvent ->
            if (trafficEvent?.CategoryCode != null && categoryRange.contains(trafficEvent.CategoryCode)) {
                val location = LatLng(
                        trafficEvent.position.coordinate.latitude,
                        trafficEvent.position.coordinate.longitude
                )
                // A road of A1 with direction north gives the title "A1 - north".
                val title = (trafficEvent.FreeText.Road + " - " + trafficEvent.FreeText.Direction)
                val description = trafficEvent.FreeText.TrafficMessage
                trafficEvents.add(NamedLocation(location, title, description))
            }
        }
        return trafficEvents
    }

    override fun setTrafficEvents(trafficMessages: List<NamedLocation>) {
        this.trafficMessages = trafficMessages
    }

    private var trafficMessages: List<NamedLocation> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is LandeToRoute) {
            return false
        }
        // Equality depends only on the held travel-time record, so two routes built from equal
        // records compare equal.
        return travelTimeInfo == other.travelTimeInfo
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The base fields must go first, because the Parcel constructor reads them through
        // super(source) before reading the record.
        super.writeToParcel(dest, flags)
        dest.writeSerializable(travelTimeInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = LandeToRouteCreator(0)
    }

    constructor(source: Parcel) : super(source) {
        // Reads in the same order that writeToParcel writes: base fields first, then the
        // serialized record.
        travelTimeInfo = source.readSerializable() as PersonalTravelTimeWithRouteInformation
    }
}
