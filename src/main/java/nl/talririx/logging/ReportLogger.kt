/*
 * Builds tagged, single-line log messages for driving reports (speed traps, cameras, LBA points,
 * police hotspots, incidents, traffic jams, average speed checks, danger zones) and writes parking
 * and navigation events to named SLF4J loggers. The message builders only return strings, and the
 * caller chooses which logger writes them. The three coordinate helpers read the privacy
 * preference on every call, so a change to that preference affects the next message. Route, trip
 * and distance logging is handed to action objects that run on a background thread through Anko's
 * doAsync. Java callers reach the loggers and several tags through @JvmStatic getters.
 */
package nl.talririx.logging

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import nl.talririx.fmcore.data.common.SortOrder
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.data.model.reports.DangerZone
import nl.talririx.fmcore.data.model.reports.Incident
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt
import nl.talririx.fmcore.data.model.reports.PoliceHotspot
import nl.talririx.fmcore.data.model.reports.SpeedCam
import nl.talririx.fmcore.data.model.reports.SpeedTrap
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp
import nl.talririx.fmcore.data.model.reports.TrafficJam
import nl.talririx.fmcore.models.data.navigation.DirectionInfo
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.models.data.routes.parts.RoutePart
import nl.talririx.util.AppPreferences
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale

object ReportLogger {
    /**
     * Each logger is looked up by name, so where "log", "cits", "navigation" and the others end up
     * depends on how the SLF4J backend configures those names.
     */
    private val logger: Logger = LoggerFactory.getLogger("log")
    private  val citsLogger = LoggerFactory.getLogger("cits")
    private val sdkTestLogger = LoggerFactory.getLogger("sdktest")
    private val dataUsageLogger = LoggerFactory.getLogger("data-usage")
    private  val navigationLogger = LoggerFactory.getLogger("navigation")
    private val autostartLogger = LoggerFactory.getLogger("autostart")
    private val truckmeisterLogger = LoggerFactory.getLogger("truckmeister")
    private val truckmeisterTestLogger = LoggerFactory.getLogger("truckmeister_test_reports")
    private val pdaLogger = LoggerFactory.getLogger("pda")

    /**
     * Messages are built from these bracketed tokens in order, e.g. "[SIGNAL] [SPEEDCAM] [START]
     * <location> [SPEEDCAM:...]".
     */
    private const val signalTag = "[SIGNAL]"
    private const val changeTag = "[CHANGE]"
    private const val startTag = "[START]"
    private const val stopTag = "[STOP]"
    private const val speedTrapTag = "[SPEEDTRAP]"
    private const val speedCamTag = "[SPEEDCAM]"
    private const val trafficJamTag = "[TRAFFICJAM]"
    private const val trajectControleTag = "[TRAJECTCONTROLE]"
    private const val incidentTag = "[INCIDENT]"
    private const val policeHotspotTag = "[POLICEHOTSPOT]"
    private const val dangerZoneTag = "[DANGERZONE]"
    private const val lbaTag = "[LBA]"
    private const val dataManagerTag = "[DATAMANAGER]"
    private const val parkingTag = "[PARKING]"
    private const val notificationTag = "[NOTIFICATION]"
    /**
     * Holds the same text as startTag; this is the copy handed out through getSecondStartTag.
     */
    private const val secondStartTag = "[START]"
    private const val reroutingTag = "[REROUTING]"
    private const val directionTag = "[DIRECTION]"
    /**
     * logNavigationStopped writes this tag alone, with no other text, to the navigation logger.
     */
    private const val stopNavigationTag = "[STOP]"
    private const val destinationReachedTag = "[DESTINATION_REACHED]"
    private const val reroutingByTrafficTag = "[REROUTING_BY_TRAFFIC]"
    private const val receivedAtLocationTag = "[RECEIVED_AT_LOCATION]"
    private const val navigationInfoTag = "[NAVIGATION_INFO]"
    private const val navigationErrorTag = "[NAVIGATION_ERROR]"

    /**
     * Gates only logDirection; while it is false, direction events are dropped without logging.
     */
    private var loggingEnabled = false

    /**
     * Produces "[LOC:[lat,lng],accuracy,speed]", e.g. 52.1/5.12, 8.0, 13.456 gives
     * "[LOC:[52.100000,5.120000],8.0,13.5]"; when LOG_PRIVACY_DATA is off it yields "[null,null]"
     * instead.
     */
    private fun formatLocation(context: Context, location: Location?): String {
        if (location == null) return "[null,null]"
        return if (AppPreferences.getBoolean(context, AppPreferences.logPrivacyData)) "[LOC:${formatCoordinates(context, location)},${location.accuracy},${String.format(Locale.ENGLISH, "%.1f", location.speed)}]" else "[null,null]"
    }

    /**
     * Six decimals for both coordinates; a null location and LOG_PRIVACY_DATA off both give
     * "[null,null]".
     */
    private fun formatCoordinates(context: Context, location: Location?): String {
        if (location == null) return "[null,null]"
        return if (AppPreferences.getBoolean(context, AppPreferences.logPrivacyData)) String.format(Locale.ENGLISH, "[%.6f,%.6f]", location.latitude, location.longitude) else "[null,null]"
    }

    /**
     * Works like formatCoordinates but takes a LatLng; the traffic jam and average speed check
     * paths use it for each path point.
     */
    private fun formatLatLng(context: Context, lng: LatLng?): String {
        if (lng == null) return "[null,null]"
        return if (AppPreferences.getBoolean(context, AppPreferences.logPrivacyData)) String.format(Locale.ENGLISH, "[%.6f,%.6f]", lng.latitude, lng.longitude) else "[null,null]"
    }

    @JvmStatic
    fun didLaunchMessage(context: Context): String {
        // Reads the stored unique user identifier on each call and puts it in parentheses after
        // the launch marker.
        return "[APP] didLaunch (${AppPreferences.getString(context, AppPreferences.uniqueUserIdentifier)})"
    }

    @JvmStatic
    fun lowAccuracyMessage(context: Context, location: Location): String {
        return "[LOW ACCURACY] ${formatLocation(context, location)}"
    }

    // Builds the log line for entering (start) or leaving (stop) a report.
    @JvmStatic
    fun reportMessage(context: Context, baseReport: BaseReport, isStart: Boolean, currentLocation: Location): String {
        // A SpeedTrapHmp is formatted only inside this branch, in the NL layout; every other
        // SpeedTrap takes the EU layout.
        if (baseReport is SpeedTrap) {
            var logString = "$signalTag $speedTrapTag ${if (isStart) startTag else stopTag} ${formatLocation(context, currentLocation)} "
            if (baseReport is SpeedTrapHmp) {
                logString += String.format("[SPEEDTRAP-NL:%s,%s,%s,%s]", baseReport.reportId, formatCoordinates(context, baseReport.location), baseReport.measuredSpeed, baseReport.source)
            } else {
                val speedTrap = baseReport.asSpeedTrap()
                // A null latitude or longitude is printed as -1.
                logString += String.format("[SPEEDTRAP-EU:%s,%s,%s,%s]", speedTrap.reportId, formatCoordinates(context, speedTrap.location), speedTrap.latitude ?: -1, speedTrap.longitude ?: -1)
            }
            return logString
        }

        if (baseReport is SpeedCam) {
            // A null distance or radius is printed as -1, so "-1" in the log means the value was
            // absent.
            return "$signalTag $speedCamTag ${if (isStart) startTag else stopTag} ${formatLocation(context, currentLocation)} ${String.format("[SPEEDCAM:%s,%s,%s,%s]", baseReport.reportId, formatCoordinates(context, baseReport.location), baseReport.distance ?: -1, baseReport.radius ?: -1)}"
        }

        if (baseReport is LbaCoordinateExt) {
            val lbaCoordinateExt = baseReport.asLbaCoordinateExt()
            // parentLba must be non-null, or this throws a NullPointerException; a null report
            // location prints "null,null" in place of the two coordinates.
            return "$signalTag $lbaTag ${if (isStart) startTag else stopTag} ${formatLocation(context, currentLocation)} ${String.format("[LBA:%s]", lbaCoordinateExt.parentLba!!.title)} ${if(lbaCoordinateExt.location == null) {
                String.format(Locale.ENGLISH, "[LBACOORDINATEEXT:%s,null,null]", lbaCoordinateExt.reportId)
            }else{
                String.format(Locale.ENGLISH, "[LBACOORDINATEEXT:%s,%.6f,%.6f]", lbaCoordinateExt.reportId, lbaCoordinateExt.location!!.latitude, lbaCoordinateExt.location!!.longitude)
                }}"
        }

        if (baseReport is PoliceHotspot) {
            // The bearing is printed before the hotspot coordinates, and this layout has no report
            // id.
            return "$signalTag $policeHotspotTag ${if (isStart) startTag else stopTag} ${formatLocation(context, currentLocation)} ${String.format("[POLICEHOTSPOT:%s,%s]", baseReport.bearing, formatCoordinates(context, baseReport.location))}"
        }

        if (baseReport is Incident) {
            return "$signalTag $incidentTag ${if (isStart) startTag else stopTag} ${formatLocation(context, currentLocation)} ${String.format("[INCIDENT:%s,%s,%s,%s,%s]", baseReport.reportId, baseReport.road, formatCoordinates(context, baseReport.location), baseReport.distance ?: -1, baseReport.accuracy ?: -1)}"
        }

        // Any other report type yields an empty string rather than null.
        return ""
    }

    private fun formatTrafficJam(context: Context, trafficJam: TrafficJam): String {
        var points = "[GPSPATH:"
        // points must be non-null, or this throws; a comma is appended after every point.
        trafficJam.points!!.forEach { points += "${formatLatLng(context, it)}," }
        // Drops the last character: two points give "[GPSPATH:[a],[b]" + "]", while an empty list
        // drops the colon and gives "[GPSPATH]".
        points = points.substring(0, points.length - 1) + "]"
        // tags is printed with its toString form.
        return String.format("[TRAFFICJAM:%s,%s,%s,%s,%s]", trafficJam.reportId, trafficJam.road, trafficJam.title, trafficJam.tags, points)
    }

    @JvmStatic
    fun trafficJamChangeMessage(context: Context, oldTrafficJam: TrafficJam, newTrafficJam: TrafficJam, userLocation: Location): String {
        // The old state is written before the new one, so the two can be compared on one line.
        return "$signalTag $trafficJamTag $changeTag ${formatLocation(context, userLocation)} ${formatTrafficJam(context, oldTrafficJam)} ${formatTrafficJam(context, newTrafficJam)}"
    }

    @JvmStatic
    fun trafficJamMessage(context: Context, isStart: Boolean, location: Location, trafficJam: TrafficJam): String {
        return "$signalTag $trafficJamTag ${if (isStart) startTag else stopTag} ${formatLocation(context, location)} ${formatTrafficJam(context, trafficJam)}"
    }

    private fun formatAvgSpeedCheck(context: Context, avgSpeedCheck: AvgSpeedCheck): String {
        var points = "[GPSPATH:"
        avgSpeedCheck.points!!.forEach { points += "${formatLatLng(context, it)}," }
        // Same trailing-comma trim as the traffic jam path; an empty list yields "[GPSPATH]".
        points = points.substring(0, points.length - 1) + "]"
        return String.format("[TRAJECT:%s,%s,%s,%s]", avgSpeedCheck.reportId, avgSpeedCheck.road, avgSpeedCheck.description, points)
    }

    @JvmStatic
    fun avgSpeedCheckMessage(context: Context, isStart: Boolean, location: Location, avgSpeedCheck: AvgSpeedCheck): String {
        return "$signalTag $trajectControleTag ${if (isStart) startTag else stopTag} ${formatLocation(context, location)} ${formatAvgSpeedCheck(context, avgSpeedCheck)}"
    }

    @JvmStatic
    fun dangerZoneMessage(context: Context, isStart: Boolean, location: Location, dangerZone: DangerZone): String {
        return "$signalTag $dangerZoneTag ${if (isStart) startTag else stopTag} ${formatLocation(context, location)} ${String.format("[DANGERZONE:%s,%s,%s]", dangerZone.reportId, dangerZone.road, formatCoordinates(context, dangerZone.location))}"
    }

    @JvmStatic
    fun logButtonClick(button: String) {
        // Button clicks go to the general logger under the parking tag.
        logger.info("$parkingTag $button clicked")
    }

    @JvmStatic
    fun logActionResponse(integer: Int?, action: String) {
        // A null response code is written as "no response" instead of a number.
        val statusCode: String = if (integer != null)
            integer.toString()
        else
            "no response"
        logger.info("$parkingTag $action ended with response code: $statusCode")
    }

    @JvmStatic
    fun logRouteState(path: TalririxRoute, useArrival: Boolean) {
        // doAsync runs the action on a background thread, so this returns before the entry is
        // written.
        doAsync { RouteStateLogAction(useArrival, path).invoke(this) }
    }

    /**
     * These getters exist so Java code can call them as static methods on ReportLogger.
     */
    @JvmStatic
    fun getLogger() = logger

    @JvmStatic
    fun getSecondStartTag() = secondStartTag

    @JvmStatic
    fun getCitsLogger() = citsLogger

    @JvmStatic
    fun getSdkTestLogger() = sdkTestLogger

    @JvmStatic
    fun getDataUsageLogger() = dataUsageLogger

    @JvmStatic
    fun getNavigationLogger() = navigationLogger

    @JvmStatic
    fun getAutostartLogger() = autostartLogger

    @JvmStatic
    fun getTruckmeisterLogger() = truckmeisterLogger

    @JvmStatic
    fun getTruckmeisterTestLogger() = truckmeisterTestLogger

    /**
     * Returns the same logger instance as getTruckmeisterLogger.
     */
    @JvmStatic
    fun getTruckLogger() = truckmeisterLogger

    @JvmStatic
    fun getPdaLogger() = pdaLogger

    @JvmStatic
    fun getReroutingTag() = reroutingTag

    @JvmStatic
    fun getDirectionTag() = directionTag

    @JvmStatic
    fun getReceivedAtLocationTag() = receivedAtLocationTag

    @JvmStatic
    fun getReroutingByTrafficTag() = reroutingByTrafficTag

    @JvmStatic
    fun getNavigationInfoTag() = navigationInfoTag

    @JvmStatic
    fun logNavigationStopped() {
        navigationLogger.info(stopNavigationTag)
    }

    @JvmStatic
    fun logDestinationReached() {
        navigationLogger.info(destinationReachedTag)
    }

    @JvmStatic
    fun logDirection(context: Context, direction: DirectionInfo, currentLocation: Location) {
        if (loggingEnabled) {
            // The context and current location are captured for the background action, which runs
            // after this call returns.
            doAsync { TripStartLogAction(direction, context, currentLocation).invoke(this) }
        }
    }

    @JvmStatic
    fun logRoute(newRoute: TalririxRoute) {
        // Runs in the background like logRouteState; no ordering between the two queued actions is
        // enforced here.
        doAsync { RouteLogAction(newRoute).invoke(this) }
    }

    @JvmStatic
    fun logNavigationInfo(info: String) {
        navigationLogger.info("$navigationInfoTag $info")
    }

    @JvmStatic
    fun logNavigationError(error: String) {
        navigationLogger.error("$navigationErrorTag $error")
    }

    @JvmStatic
    fun logIntPair(distanceMeters: Int, timeSeconds: Int) {
        // Distance in meters comes first and time in seconds second; swapping the arguments would
        // mislabel both values.
        doAsync { DistanceLogAction(distanceMeters, timeSeconds).invoke(this) }
    }

    // Logged when a notification meant for the background is shown while the app is open.
    @JvmStatic
    fun logBackgroundWarning() {
        logger.info("$notificationTag Should only show in background, but app is opened")
    }

    @JvmStatic
    fun encodePolyline(list: List<RoutePart>): String {
        val latLngList = mutableListOf<LatLng>()
        // Takes the start of every part and then the end of the last part, so parts A→B and B→C
        // give [A, B, C]; an empty list encodes an empty path.
        list.forEach { latLngList.add(it.start) }
        list.lastOrNull()?.let { latLngList.add(it.end) }
        // PolyUtil.encode applies the Google encoded polyline format, which turns the point list
        // into a compact ASCII string.
        return PolyUtil.encode(latLngList)
    }

    @JvmStatic
    fun directionToJson(direction: DirectionInfo): String {
        // Short keys keep each direction entry small; with org.json, put with a null value removes
        // the key, so a null roadFrom or roadTo leaves that key out.
        val obj = JSONObject()
        obj.put("t", direction.directionType.name)
        obj.put("d", direction.distanceToNext)
        obj.put("ra", direction.roundaboutAngle)
        obj.put("re", direction.roundaboutExitNumber)
        obj.put("me", direction.motorwayExitNumber)
        obj.put("rf", direction.roadFrom)
        obj.put("rt", direction.roadTo)

        return obj.toString()
    }

    @JvmStatic
    fun locationToJson(context: Context, location: Location): String {
        // With privacy logging off this returns an empty string rather than "{}".
        if (!AppPreferences.getBoolean(context, AppPreferences.logPrivacyData)) {
            return ""
        }
        val obj = JSONObject()
        obj.put("lat",location.latitude)
        obj.put("lng",location.longitude)
        obj.put("b", location.bearing)
        obj.put("a", location.accuracy)
        obj.put("v", location.speed)
        // Location.time is in milliseconds since the Unix epoch.
        obj.put("t", location.time)
        obj.put("p", location.provider)

        return obj.toString()
    }
}
