/*
 * Turns one BaseRoute into segment, tile and id collections, and formats route values for display.
 * The constructor stores the application context and calls buildSegments. That walks every
 * polyline point pair into RoutePart segments, gathers their coarse and fine geohash tiles, and
 * collects region and country ids into cellIds. Nothing shown rebuilds those collections
 * afterwards. Callers set currentSegment to narrow remainingSegments, and the other methods derive
 * times, distances, marker icons and duration text from route on each call.
 */
package nl.talririx.models.data.routes.parts

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import be.landeto.touringmobilis.R
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import nl.talririx.fmcore.data.model.geo.GeoHash
import nl.talririx.fmcore.util.DimensionUtils
import nl.talririx.fmcore.util.TimeUtils
import nl.talririx.fmcore.geohash.createLocation
import nl.talririx.fmcore.geohash.toLocation
import nl.talririx.fmcore.regions.RegionBoundsInstance
import nl.talririx.fmcore.service.country.CountryDetectorSingleton
import nl.talririx.fmcore.state.LocationState
import nl.talririx.models.data.base.BaseRoute
import org.json.JSONException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Wraps a BaseRoute with segments, tile sets and cell ids built once in the constructor. Equality
 * compares the wrapped routes, while the hash uses only the route name.
 */
class TalririxRoute(appContext: Context, talririxRoute: BaseRoute) : Serializable {

    /**
     * Assigning a different route later changes what the time, text and marker methods report, but
     * not the segments, tiles or ids built from the first one.
     */
    @JvmField
    var route: BaseRoute = talririxRoute
    val appContext: Context
    /**
     * After construction this holds the precision-5 tiles of both ends of every kept segment, and
     * buildSegments also uses them for the region lookup.
     */
    @JvmField
    var startGeoHashes: Set<GeoHash> = Collections.synchronizedSet(HashSet())
    /**
     * After construction this holds the precision-7 tiles of both ends of every kept segment.
     */
    @JvmField
    var endGeoHashes: Set<GeoHash> = Collections.synchronizedSet(HashSet())
    @JvmField
    var segments: List<RoutePart> = Collections.synchronizedList(ArrayList())
    /**
     * Mixes region ids from the tile lookup with country ids from sampled points, all as plain
     * ints in one set.
     */
    @JvmField
    var cellIds: Set<Int> = Collections.synchronizedSet(HashSet())
    @JvmField
    var currentIndex: Int = -1
    @JvmField
    var label: String = ""
    /**
     * Null until a caller sets it; remainingSegments trims the list up to this segment.
     */
    @JvmField
    var currentSegment: RoutePart? = null

    init {
        // The application context is kept, so the route does not hold on to an Activity.
        this.appContext = appContext.applicationContext
        // Kotlin runs initialisers in declaration order, so this must stay after the appContext
        // assignment and the collection initialisers above. buildSegments reads appContext for the
        // region and country lookups and then overwrites those collections.
        buildSegments()
    }

    val remainingSegments: List<RoutePart>
        get() {
            // With no current segment, the live list is returned rather than a copy.
            val currentSegment = this.currentSegment ?: return segments
            // Works on a copy, so segments itself is never trimmed.
            val remainingSegments = ArrayList(segments)
            val iterator = remainingSegments.iterator()

            // Drops segments before the current one. If the current segment is not in the list,
            // the result is empty.
            while (iterator.hasNext()) {
                // != calls equals, so the first part with the same start and end as currentSegment
                // stops the trimming, even if it is another instance.
                if (iterator.next() != currentSegment)
                    iterator.remove()
                else
                    break
            }

            return remainingSegments
        }

    val widenedPolylines: List<PolylineOptions>
        /**
         * Changes the route's own options, so every later reader sees the 8 dp width; the same
         * list is returned.
         */
        @Synchronized get() {
            for (option in route.polylines) {
                // Running the getter again only sets the same width again.
                option.width(DimensionUtils.dpToPx(8).toFloat())
            }

            return route.polylines
        }

    /**
     * Arrival time in the format H:mm
     */
    fun getArrivalTimeText(): String {
        // A duration beyond Int range is clamped to Int.MAX_VALUE seconds.
        var seconds = Integer.MAX_VALUE
        if (route.duration <= Integer.MAX_VALUE) {
            seconds = route.duration.toInt()
        }

        // The arrival is now plus the duration, so each call gives a later time as the clock runs.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, seconds)
        // Uses the device time zone, so hours have no leading zero, e.g. 9:05.
        val sdf = SimpleDateFormat("H:mm")
        return sdf.format(calendar.time)
    }

    /**
     * Arrival time in UTC, in the format yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     */
    fun getArrivalTimestampUtc(): String {
        var seconds = Integer.MAX_VALUE
        if (route.duration <= Integer.MAX_VALUE) {
            seconds = route.duration.toInt()
        }

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, seconds)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The calendar holds an absolute instant, so formatting it in UTC makes the 'Z' suffix
        // correct.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        return simpleDateFormat.format(calendar.time)
    }

    fun isNearUser(): Boolean {
        val userLoc = LocationState.getLocation() ?: return false
        val routeEnd = route.endPoint ?: return false
        // distanceTo returns metres as a float.
        val distMeters = userLoc.distanceTo(createLocation(routeEnd.latitude, routeEnd.longitude))
        // True within 2000 m of the route end. False when the user location or the end point is
        // unknown.
        return distMeters <= 2000
    }

    private fun buildSegments() {
        val fromSet = HashSet<GeoHash>()
        val toSet = HashSet<GeoHash>()
        val segmentsList = ArrayList<RoutePart>()

        val routeCellIds = HashSet<Int>()

        // Segments keep point order within a polyline and polylines follow route.polylines, so
        // segments lists them polyline after polyline.
        for (polyline in route.polylines) {
            val pts = polyline.points

            var i = 0

            if (pts != null) {
                val l = pts.size

                // Walks consecutive pairs (i-1, i). Because i is incremented in the condition,
                // continue still advances, and a polyline with fewer than two points adds nothing.
                while (l >= 2 && i++ < l - 1) {
                    val start = pts[i - 1].toLocation()
                    val end = pts[i].toLocation()

                    // Skips any pair that shares a latitude or a longitude, which includes
                    // identical points.
                    if (start.latitude == end.latitude || start.longitude == end.longitude) {
                        continue
                    }

                    val segment = RoutePart(start, end)

                    fromSet.addAll(segment.coarseTiles)
                    toSet.addAll(segment.fineTiles)

                    segmentsList.add(segment)
                }
            }
        }

        try {
            // Only the coarse tiles go to the region lookup; the fine tiles are collected for
            // endGeoHashes alone.
            routeCellIds.addAll(RegionBoundsInstance.getInstance(appContext).getIdsForAll(fromSet))
        } catch (e: JSONException) {
            // Ignored: the cell ids then only come from the sampled route points
        }

        val points = route.points

        // Samples points at a step of size/4, plus the last point. For example, 10 points give
        // indices 0, 2, 4, 6, 8 and 9. Since size > 5, the step is at least 1.
        val uniquePoints = if (points.size <= 5) points else {
            val uniquePoints = ArrayList<LatLng>()
            var uniqueIndex = 0
            while (uniqueIndex < points.size) {
                uniquePoints.add(points[uniqueIndex])
                uniqueIndex += points.size / 4
            }
            // Added even if the loop already took it. With 6 points the step is 1, so index 5 is
            // added twice; the id set below makes the repeat harmless.
            uniquePoints.add(points[points.size - 1])
            uniquePoints
        }

        for (udPoint in uniquePoints) {
            // Country ids go into the same set as the region ids, so duplicates collapse.
            routeCellIds.add(CountryDetectorSingleton.getInstance(appContext).detectCountry(udPoint.toLocation()))
        }

        // Assigned last, which replaces the synchronized wrappers from the field initialisers with
        // plain collections.
        startGeoHashes = fromSet
        endGeoHashes = toSet
        cellIds = routeCellIds
        segments = segmentsList
    }

    fun createMarkerOptions(context: Context, position: LatLng, isMain: Boolean): MarkerOptions {
        val iconFactory = IconGenerator(context)

        // Inflated with no parent, and IconGenerator measures and draws it.
        val markerView = LayoutInflater.from(context).inflate(R.layout.view_pin_route, null)
        val markerLayout = markerView.findViewById<View>(R.id.layout) as LinearLayout

        markerLayout.background = if (isMain) context.resources.getDrawable(R.drawable.balloon_blue) else context.resources.getDrawable(R.drawable.balloon_white)

        val markerTextView = markerView.findViewById<View>(R.id.pin_text) as TextView

        markerTextView.text = formatDuration(context)
        if (isMain) {
            markerTextView.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            markerTextView.setTextColor(Color.parseColor("#007fe8"))
        }

        // Removes the generator's default frame, so only the balloon drawable from the layout
        // shows.
        iconFactory.setBackground(null)
        iconFactory.setContentView(markerView)

        val iconBitmap = iconFactory.makeIcon()

        val icon = BitmapDescriptorFactory.fromBitmap(iconBitmap)

        // A vertical anchor of 0.9 puts a point near the bottom of the icon on the position.
        return MarkerOptions()
                .icon(icon)
                .title("Route")
                .position(position)
                .anchor(0.5f, 0.9f)
    }

    fun formatDuration(context: Context): String {
        val minutes = TimeUtils.toCeilMinutes(route.duration)

        // toHours truncates, so 59 minutes give 0 hours and the short form below.
        val hours = TimeUnit.MINUTES.toHours(minutes)

        if (hours > 0) {
            // For example, 75 minutes gives 1 hour and 15 remaining minutes, shown with the short
            // unit strings.
            val remainingMinutesInHours = minutes - TimeUnit.HOURS.toMinutes(hours)
            // Whole hours still print their minutes: 120 minutes give 2 hours and 0 minutes.
            return hours.toString() + " " + context.getString(R.string.common_hours_short) + " " + remainingMinutesInHours + " " + context.getString(R.string.common_min_short)
        }

        return minutes.toString() + " " + context.getString(R.string.common_min_short)
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is TalririxRoute) {
            // Delegates to BaseRoute.equals, so two wrappers around equal routes are equal even if
            // built with different contexts.
            this.route == other.route
        } else false
    }

    override fun hashCode(): Int {
        // Stays consistent with equals only while equal BaseRoutes have equal names.
        return route.name.hashCode()
    }

}
