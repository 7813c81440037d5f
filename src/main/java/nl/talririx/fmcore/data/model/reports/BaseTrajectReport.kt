/*
 * Base for reports that cover a stretch of road given as an ordered list of LatLng points, from
 * which start and end location, total distance and initial bearing are derived lazily and cached.
 * Its geohash falls back to a precision-5 hash of the start location, and getLocation reports that
 * start location too. findSegmentOnRoad and findSegmentNear match a device location against
 * consecutive points and return the bearing of the first segment that matches. Parcelling writes
 * the superclass data, the geohash list, then the points as a flat double array, and the Parcel
 * constructor reads them back in that order.
 */
package nl.talririx.fmcore.data.model.reports

import android.location.Location
import android.os.Parcel
import android.text.TextUtils
import com.e.a.a_2
import com.e.a.b_2
import com.e.a.c_2
import com.e.a.e_2
import com.google.android.gms.maps.model.LatLng
import nl.talririx.fmcore.data.model.geo.GeoHash
import nl.talririx.fmcore.state.ReportState
import nl.talririx.fmcore.util.ParcelHelper
import nl.talririx.fmcore.geohash.bearingBetween
import nl.talririx.fmcore.geohash.isOnPolyline
import nl.talririx.fmcore.geohash.toDoubleArray
import nl.talririx.fmcore.geohash.toLatLng
import nl.talririx.fmcore.geohash.toLatLngList
import nl.talririx.fmcore.geohash.toLocation

abstract class BaseTrajectReport: BaseReport {
    override fun getGeoHash(): GeoHash? {
            val startLoc = startLocation
            // Computed only while no geohash is stored. Once set, here or by setGeoHash, it is
            // kept even if points change, and setting null lets it be derived again.
            if (geoHash2 == null && startLoc != null) {
                geoHash2 = GeoHash.fromCoordinates(
                        startLoc.latitude,
                        startLoc.longitude,
                        5
                )
            }
            return geoHash2
        }
    override fun setGeoHash(value: GeoHash?) {geoHash2 = value}

    override fun getLocation(): Location? = startLocation
    override fun setLocation(value: Location?) {location2 = value}


    // VARS

    private var geoHash2: GeoHash? = null
    private var location2: Location? = null

    var startLocation: Location? = null
        get() {
            // Derived from the first point only while the field is null, so a cached value is not
            // refreshed when points change. With no points it stays null and is retried on each
            // read.
            if(field == null) {
                field = points?.firstOrNull()?.toLocation()
            }
            return field
        }
        private set

    var endLocation: Location? = null
        get() {
            if(field == null) {
                field = points?.lastOrNull()?.toLocation()
            }
            return field
        }
        private set

    var distance: Float? = null
        get() {
            if(field == null) {
                // Sums Location.distanceBetween in metres over consecutive points; the fold
                // carries the previous point, so for A, B, C it adds A-B then B-C. The field is 0f
                // before summing, so null or single-point lists give 0 and it is never recomputed.
                field = 0f
                points?.foldIndexed(null as LatLng?) { index: Int, latLng: LatLng?, latLng1: LatLng ->
                    if (latLng != null) {
                        val res = FloatArray(3)
                        Location.distanceBetween(latLng.latitude, latLng.longitude, latLng1.latitude,
                                latLng1.longitude, res)
                        field = field?.plus(res[0])
                    }
                    return@foldIndexed latLng1
                }
            }
            return field
        }
        private set

    /**
     * Built once by findSegmentOnRoad from all points and reused afterwards.
     */
    private var polygon: c_2? = null

    var bearing: Float? = null
        get() {
            if(field == null) {
                // Bearing from the first to the second point; with fewer than two points it stays
                // null.
                if(points != null && points!!.size > 1) {
                    field = bearingBetween(points!![0], points!![1])
                }
            }
            return field
        }
        private set

    @JvmField var lastLocation: Location? = null

    @JvmField var speedLimit: Float? = null

    @JvmField var geoHashes: MutableList<GeoHash> = ArrayList()

    @JvmField var points: List<LatLng>? = null


    // Constructor

    constructor(): super()

    constructor(parcel: Parcel): super(parcel) {
        geoHashes = ParcelHelper.readCodeList(parcel)
        // List of LatLng is not parcelable. Therefore, it will be converted to a DoubleArray
        // for transfer.
        val pointsSize: Int = parcel.readInt()
        // A written count of -1 or 0 leaves points null, so an empty list comes back as null.
        if (pointsSize > 0) {
            // Two doubles per point; this length must match the array writeToParcel wrote.
            val pointValues = DoubleArray(2 * pointsSize)
            parcel.readDoubleArray(pointValues)
            this.points = pointValues.toLatLngList()
        }
    }


    // Fun

    /**
     * Parse a comma separated string of geohashes into the geoHash list
     */
    fun setGeoHashes(geoHashes: String) {
        this.geoHashes = ArrayList()
        if (!TextUtils.isEmpty(geoHashes)) {
            // Only trailing empty pieces are dropped, so "a,b," gives two codes, and each code
            // loses surrounding whitespace and control characters before parsing.
            val split = geoHashes.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (code in split) {
                this.geoHashes.add(GeoHash.fromString(code.trim { it <= ' ' }))
            }
        }
    }

    /**
     * Determine bearing of route segment. Return null if location not on segment.
     *
     * @param location Preferred location.
     * @param currentRoad Current road
     * @return Bearing of detected route segment, null if location not on segment.
     */
    fun findSegmentOnRoad(location: Location, currentRoad: String): Float? {
        if(points == null || points!!.isEmpty()) {
            return null
        }

        val lat = location.latitude
        val lon = location.longitude
        val locationBS = b_2(lat, lon)

        // The radius is 16 only for an AvgSpeedCheck on road "A12"; every other case uses 30.
        val radius: Float = if ((this is AvgSpeedCheck) && currentRoad == "A12") {
            16f
        } else {
            30f
        }

        // With three or more points, the cached polygon's segments are checked in order and the
        // first that passes with the location and radius gives the bearing. Two points make a
        // single segment, and one point returns null.
        if (points!!.size >= 3) {
            // Create polygon from list of points
            if (polygon == null) {
                val polyBuilder = e_2()
                for (latLng in points!!) {
                    polyBuilder.a(b_2(latLng.latitude, latLng.longitude))
                }
                polygon = polyBuilder.a()
            }

            // Find bearing of segment that match location if any:
            val lineSegments = polygon?.a()
            if(lineSegments != null) {
                for (lineSegment in lineSegments) {
                    if (lineSegment.a(locationBS, radius)) {
                        return bearingBetween(lineSegment.a().c, lineSegment.a().d, lineSegment.b().c, lineSegment.b().d)
                    }
                }
            }
        } else if (points!!.size == 2) {
            val bs1 = b_2(points!![0].latitude, points!![0].longitude)
            val bs2 = b_2(points!![1].latitude, points!![1].longitude)
            val lineSegment = a_2(bs1, bs2)
            if (lineSegment.a(locationBS, radius)) {
                return bearingBetween(lineSegment.a().c, lineSegment.a().d, lineSegment.b().c, lineSegment.b().d)
            }
        }
        return null
    }

    /**
     * Find segment near provided location. and return bearing of segment.
     *
     * @param location provided location
     * @param maxDistance maxDistance to consider point on segment
     */
    fun findSegmentNear(location: Location, maxDistance: Double): Float? {
        val list = points?.takeIf { it.isNotEmpty() }

        if(list == null) {
            return null
        }

        val first = location.toLatLng()
        val listSize = list.size
        for (i in 0 until listSize) {
            val p1 = list[i]
            // At the last index p2 is null, so n points test n-1 segments and a single point
            // returns null.
            val p2 = if(i+1 < list.size) list[i+1] else null

            var md = maxDistance
            // For the active check held by ReportState, the segment ending at the last point uses
            // 50.0 instead of maxDistance; with four points only pair (2,3) is widened.
            if(this is AvgSpeedCheck && p2 == list.lastOrNull() &&
                    this == ReportState.getAvgSpeedCheck()) {
                md = 50.0
            }

            if(p2 != null && first.isOnPolyline(mutableListOf(p1, p2), md)) {
                return bearingBetween(p1, p2)
            }
        }
        return null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelHelper.writeCodeList(dest, geoHashes)
        // List of LatLng is not parcelable. Therefore, it will be converted to a DoubleArray
        // for transfer.
        val pointsSize = if (points != null && points?.isNotEmpty()!!) points!!.size else -1
        dest.writeInt(pointsSize)
        if (points != null && points!!.isNotEmpty()) {
            val pointValues = points!!.toDoubleArray()
            dest.writeDoubleArray(pointValues)
        }
    }
}
