/*
 * Keeps the current road, hectometer post, driving direction and effective speed limit up to date
 * from location fixes, writing them into NavigationState and posting them on RoadBuses. Fixes from
 * the 50 m bus are handled by session mode. Mode 0 looks up the nearest hectometer post locally
 * and falls back to an asynchronous webservice lookup, mode 37 clears the road state, and any
 * other mode uses the webservice only. Lookups are throttled by a 30 s timer and a bearing change
 * of more than 45°. The speed limit starts from the stored base value and then passes through the
 * vehicle, express-lane, average-speed-check and VMS caps. onStart opens the hectometer database
 * before location fixes arrive, and onStop unsubscribes before closing it.
 */
package nl.talririx.fmcore.service.roadinfo

import android.content.Context
import android.location.Location
import android.os.SystemClock
import android.text.TextUtils
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min
import nl.talririx.fmcore.config.ConfigHolder
import nl.talririx.fmcore.config.api.LoggerProviderKt
import nl.talririx.fmcore.data.common.SortOrder
import nl.talririx.fmcore.models.bus.NavigationBuses
import nl.talririx.fmcore.models.bus.NotificationBuses
import nl.talririx.fmcore.models.bus.RoadBuses
import nl.talririx.fmcore.models.bus.cits.CitsBuses
import nl.talririx.fmcore.models.bus.cits.ExpressLaneBus
import nl.talririx.fmcore.models.data.navigation.DirectionInfo
import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle
import nl.talririx.fmcore.hmp.HmpLookup
import nl.talririx.fmcore.nearby.RoadInfoFetcher
import nl.talririx.fmcore.service.lifecycle.ManagedService
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.fmcore.service.roadinfo.model.Hmp
import nl.talririx.fmcore.state.HmpHistory
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.state.NavigationState
import nl.talririx.fmcore.state.ReportState
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.fmcore.util.RoadNumberUtils
import nl.talririx.fmcore.util.SpeedLimits
import nl.talririx.fmcore.geohash.angleDifference
import nl.talririx.fmcore.geohash.toLogString
import nl.talririx.fmcore.hmp.HmpLookupInstance
import nl.talririx.fmcore.singleton.SingletonHolder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class RoadInfoService private constructor(private val context: Context) : ManagedService() {
    private val locationTracker: HmpLookup

    private var lastLocation: Location? = null

    /**
     * The last applied post. applyHmp compares against it for direction and history before it
     * replaces it, and while it is null, mode 0 starts a webservice lookup on the next accepted
     * fix.
     */
    private var currentHmp: Hmp? = null
    /**
     * True until the first call to isLocationAccepted, so the first fix is always accepted.
     */
    private var needsFirstFix = true
    /**
     * elapsedRealtime of the last accepted fix; with -1 the 30 s check passes at once anyway.
     */
    private var lastFixTime: Long = -1

    /**
     * Flips on every mode-0 fix that has a known post, so the regular update runs on every second
     * fix.
     */
    private var bearingStable = false
    private var lastBearing: Float? = null

    private var currentState: RoadInfoBundle? = null

    /**
     * Latest VMS speed from the CITS bus; 0 or less turns that cap off.
     */
    private var vmsSpeed: Int = 0

    private var expressLane: Boolean = false

    private var navigationInstruction: DirectionInfo? = null

    /**
     * lastMaxSpeed and lastMaxSpeedSource only decide whether to log. maxSpeedSource holds the
     * base source, set by whichever code last set the HMP order.
     */
    private var lastMaxSpeed: Int = 0
    private var maxSpeedSource: String = ""
    private var lastMaxSpeedSource: String = ""

    init {
        locationTracker = HmpLookupInstance.getInstance(context)
    }

    override fun onStart() {
        addSubscription(LocationBuses.getBus50M().subscribe { onLocationChanged(it) })
        addSubscription(CitsBuses.getBusCitsMaxSpeed().subscribe { vmsSpeed = it })
        addSubscription(ExpressLaneBus.getExpressLaneOpen().subscribe { expressLane = it })
        addSubscription(NotificationBuses.getBusAlertedReports().subscribe { updateMaxSpeed() })
        addSubscription(NavigationBuses.getNewNavigationDirectionBus().subscribe { navigationInstruction = it })
        locationTracker.openDatabase()
    }

    override fun onStop() {
        unsubscribeToAll()
        locationTracker.closeDatabase()
    }

    private fun onLocationChanged(location: Location) {
        when (SessionSettings.getMode()) {
            0 -> {
                // With no post yet, the webservice result is applied first and then a forced local
                // lookup runs. Because the lookup is forced, it may start a second webservice
                // lookup.
                if (currentHmp == null && isLocationAccepted(location)) {
                    fetchRoadInfoAsync(location) { result ->
                        onWebserviceResult(result)
                        updateFromLocation(location, true)
                    }
                } else if (currentHmp != null) {
                    var needsUpdate = false
                    // Trace from false: fix 1 updates and sets true, fix 2 updates only on a turn
                    // of more than 45°, and fix 3 updates again.
                    if (!bearingStable || angleDifference(location.bearing, lastBearing) > 45f) {
                        needsUpdate = true
                        lastBearing = location.bearing
                    }
                    bearingStable = !bearingStable
                    if (needsUpdate) updateFromLocation(location, false)
                }
            }
            37 -> applyHmp(null)
            else -> {
                if (isLocationAccepted(location)) {
                    fetchRoadInfoAsync(location) { onWebserviceResult(it) }
                }
            }
        }
        // Stored after handling, so the fetchRoadInfoAsync calls above still see the previous fix
        // as their fallback.
        lastLocation = location
    }

    /**
     * Accepts the first fix, a fix at least 30 s after the last accepted one, or a bearing more
     * than 45° away from lastBearing. Accepting a fix resets the timer and lastBearing, so callers
     * change this state just by asking.
     */
    private fun isLocationAccepted(location: Location): Boolean {
        var accepted = needsFirstFix
        val timeElapsed = abs(SystemClock.elapsedRealtime() - lastFixTime)
        if (timeElapsed >= TimeUnit.SECONDS.toMillis(30)) {
            accepted = true
        }
        // lastBearing moves only on acceptance, so a slow drift adds up until it passes 45°.
        if (angleDifference(location.bearing, lastBearing) > 45f) {
            accepted = true
        }
        if (accepted) {
            lastBearing = location.bearing
            lastFixTime = SystemClock.elapsedRealtime()
        }
        needsFirstFix = false
        return accepted
    }

    private fun updateFromLocation(location: Location, forcedUpdate: Boolean) {
        // Read before applyHmp replaces currentHmp, so it is the previous road.
        val roadName = currentHmp?.roadName
        val hmp = locationTracker.findNearestHmp(location)

        // Only evaluated when a webservice lookup is considered
        val allowedToUpdateFromWebservice by lazy {
            // The lazy delegate stops isLocationAccepted and its timer reset from running in the
            // branch that has a valid local speed. A forced update or a road change short-circuits
            // the check.
            forcedUpdate || roadName != hmp?.roadName || isLocationAccepted(location)
        }

        when {
            hmp == null -> {
                // No hmp found
                applyHmp(null)
                if (allowedToUpdateFromWebservice) {
                    fetchRoadInfoAsync(location) { onWebserviceResult(it) }
                }
            }
            hmp.currentMaxSpeed > 0 -> {
                // Hmp is set and has valid max speed
                applyHmp(hmp)
                NavigationState.setHmpOrder(hmp.currentMaxSpeed.toInt())
                maxSpeedSource = "hmpMaxSpeed"
                updateMaxSpeed()
            }
            // Road state comes from the local post and only the speed from the webservice; a
            // result of 0 or less leaves the stored order unchanged.
            allowedToUpdateFromWebservice -> {
                // Hmp is set but max speed is invalid
                applyHmp(hmp)
                fetchRoadInfoAsync(location) { result ->
                    if (result.maxSpeed > 0) {
                        NavigationState.setHmpOrder(result.maxSpeed)
                        maxSpeedSource = "webserviceMaxSpeed"
                        updateMaxSpeed()
                    }
                }
            }
            else -> {
                // Hmp is set but max speed is invalid and no webservice lookup is allowed
                applyHmp(hmp)
                // The post's speed of 0 or less is passed on as is.
                NavigationState.setHmpOrder(hmp.currentMaxSpeed.toInt())
                maxSpeedSource = "hmpMaxSpeed"
                updateMaxSpeed()
            }
        }
    }

    private fun fetchRoadInfoAsync(location: Location, callback: (RoadInfoResult) -> Unit) {
        val history = LocationState.getRecentLocations()
        // Falls back to lastLocation when the recent-location list has fewer than two entries.
        val lastValidLocation = history.getOrNull(1) ?: lastLocation
        // The fetch runs on the io scheduler and the callback on the main thread, so callbacks
        // change service state on the main thread. A failure is only logged, and the callback
        // never runs.
        Observable.fromCallable { RoadInfoFetcher.fetchRoadInfoWithPrevious(context, location, lastValidLocation) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ callback(it) }, { error ->
                LoggerProviderKt.getDefaultLogger(ConfigHolder.getLoggerProvider())?.info("[RoadInfo] Road info lookup failed: ${error.message}")
            })
    }

    private fun updateMaxSpeed() {
        var hmpMaxSpeed = NavigationState.getHmpOrder()
        // A local copy, so the cap stages below never overwrite the base source field. Example:
        // base 130 with a truck cap of 80 gives 80 "truckMaxSpeed", and a VMS speed of 70 then
        // gives 70 "vmsMaxSpeed".
        var maxSpeedSource = this.maxSpeedSource

        // Car-with-trailer max speed
        val maxCarSpeed = SpeedLimits.capSpeedForCar(context, hmpMaxSpeed)
        if (maxCarSpeed != hmpMaxSpeed) hmpMaxSpeed = maxCarSpeed.also { maxSpeedSource = "trailerMaxSpeed" }

        // Truck max speed
        val maxTruckSpeed = SpeedLimits.capSpeedForTruck(context, hmpMaxSpeed)
        if (maxTruckSpeed != hmpMaxSpeed) hmpMaxSpeed = maxTruckSpeed.also { maxSpeedSource = "truckMaxSpeed" }

        // Temporary maximum speed in express lane
        if (expressLane) {
            val laneSpeed = SpeedLimits.expressLaneSpeed(currentHmp, hmpMaxSpeed)
            // Unlike the min-based caps, this may raise the value as well as lower it, as long as
            // it is positive.
            if (laneSpeed != hmpMaxSpeed && laneSpeed > 0) hmpMaxSpeed = laneSpeed.also { maxSpeedSource = "expressLaneMaxSpeed" }
        }

        // Average speed check max speed
        ReportState.getAvgSpeedCheck()?.let {
            if (it.maxSpeed > 0) {
                // Example: 80 with a check limit of 100 stays 80, and the source stays what it
                // was.
                val avgSpeedCheckMaxSpeed = min(hmpMaxSpeed, it.maxSpeed)
                if (avgSpeedCheckMaxSpeed != hmpMaxSpeed) hmpMaxSpeed = avgSpeedCheckMaxSpeed.also { maxSpeedSource = "avgSpeedCheckMaxSpeed" }
            }
        }

        // VmsSpeed max speed
        if (vmsSpeed > 0) {
            // Applied last, so VMS is the reported source whenever it is the lowest limit.
            val vmsMaxSpeed = min(hmpMaxSpeed, vmsSpeed) // if vmsSpeedCheck < avgSpeedCheck then update to vmsSpeedCheck
            if (vmsMaxSpeed != hmpMaxSpeed) hmpMaxSpeed = vmsMaxSpeed.also { maxSpeedSource = "vmsMaxSpeed" }
        }

        // Log when the value or its source changed
        if (lastMaxSpeed != hmpMaxSpeed || lastMaxSpeedSource != maxSpeedSource) {
            LoggerProviderKt.getDefaultLogger(ConfigHolder.getLoggerProvider())?.info("[RoadInfo] New max speed found: $hmpMaxSpeed, from source $maxSpeedSource on position ${LocationState.getLocation().toLogString()}")
        }
        // Stored and posted on every call, even when nothing changed.
        NavigationState.setHmpPosition(hmpMaxSpeed)
        RoadBuses.getBusMaxSpeed().post(hmpMaxSpeed)
        lastMaxSpeed = hmpMaxSpeed
        lastMaxSpeedSource = maxSpeedSource
    }

    private fun applyHmp(hmp: Hmp?) {
        // Update NavigationState
        NavigationState.setBearing(hmp?.hectometer)
        NavigationState.setHmpId(hmp?.code)
        NavigationState.setRoadName(hmp?.roadName)

        // Calculate new direction and apply
        val chosenDirection = resolveDirection(hmp, currentHmp)
        // Only a known direction is written, so a fix at the same hectometer keeps the last
        // direction, while a null post resets it to UNKNOWN.
        if (hmp != null) {
            if (applyDirectionChange(chosenDirection)) {
                NavigationState.setDirection(chosenDirection)
            }
        } else {
            NavigationState.setDirection(SortOrder.UNKNOWN)
        }

        // Add passed HMP to list
        if (hmp != null && hmp.hectometer != currentHmp?.hectometer) {
            // Added only when the hectometer differs, so repeated fixes at one post add it once.
            HmpHistory.addPassedHmp(hmp)
        }

        // Create RoadBundle
        val bundle = RoadInfoBundle()
        if (hmp != null) {
            bundle.road = hmp.roadName
            bundle.setHmp(hmp)
            bundle.direction = chosenDirection
        }
        this.publishState(bundle)
        // Assigned last because resolveDirection and the history check above need the previous
        // post.
        currentHmp = hmp
    }

    private fun publishState(bundle: RoadInfoBundle) {
        // Relies on RoadInfoBundle's equals; an equal bundle posts nothing and leaves currentState
        // as it was.
        if (bundle == currentState) {
            return
        }
        bundle.isRoadChanged = bundle.road != currentState?.road
        bundle.isDirectionChanged = bundle.direction != currentState?.direction
        RoadBuses.getBusRoadInfo().post(bundle)
        // && binds before ||, so a road change alerts only when a previous fix exists, while a
        // direction change always alerts.
        if (bundle.isRoadChanged && lastLocation != null || bundle.isDirectionChanged) {
            ConfigHolder.getLocationSettings()?.alert(context, lastLocation, bundle.road)
        }
        currentState = bundle
    }

    private fun onWebserviceResult(result: RoadInfoResult) {
        // Road names like "A 1110" are joined to "A1110"
        var webRoadName: String? = result.road
        // Trims, then splits on runs of whitespace.
        val roadNameSplit = webRoadName?.trim { it <= ' ' }?.split("\\s+".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()

        if (roadNameSplit != null && roadNameSplit.size > 1) {
            if (RoadNumberUtils.isRoadTypeLetter(roadNameSplit[0])
                && TextUtils.isDigitsOnly(roadNameSplit[1])
            ) {
                // Removes every space in the name, not only the one after the letter: "A 1110"
                // becomes "A1110".
                webRoadName = webRoadName?.replace(" ", "")
            }
        }

        NavigationState.setRoadName(webRoadName)
        // A webservice result has no post, so the post fields are cleared, while currentHmp is
        // kept.
        NavigationState.setBearing(null)
        NavigationState.setHmpId(null)
        NavigationState.setDirection(SortOrder.UNKNOWN)
        NavigationState.setHmpOrder(result.maxSpeed)

        maxSpeedSource = "webserviceMaxSpeed"
        ConfigHolder.getLocationSettings()?.setSpeedLimit(result.usersAhead)

        val roadInfoData = RoadInfoBundle()
        roadInfoData.road = webRoadName

        publishState(roadInfoData)
        updateMaxSpeed()
    }

    override fun getName(): String {
        return "RoadInfoService"
    }

    companion object {

        var webserviceEnabled: Boolean = false

        /**
         * getInstance shares one instance through the holder, while create builds a separate one
         * each time.
         */
        private val holder = SingletonHolder<RoadInfoService> { RoadInfoService(it) }

        fun getInstance(context: Context): RoadInfoService = holder.getInstance(context)

        fun create(context: Context): RoadInfoService {
            return RoadInfoService(context)
        }

        // Derives the driving direction from the hectometer change on the same road
        fun resolveDirection(hmp: Hmp?, previousHmp: Hmp?): SortOrder {
            // Example: on the same road, hectometer 12.3 followed by 12.5 gives ASCENDING and 12.5
            // followed by 12.3 gives DESCENDING. A different road, a missing post or an equal
            // hectometer gives UNKNOWN.
            if (hmp == null || previousHmp == null || hmp.roadName != previousHmp.roadName) {
                return SortOrder.UNKNOWN
            }
            val hectometer = hmp.hectometer ?: return SortOrder.UNKNOWN
            val previousHectometer = previousHmp.hectometer ?: return SortOrder.UNKNOWN
            return when {
                hectometer > previousHectometer -> SortOrder.ASCENDING
                hectometer < previousHectometer -> SortOrder.DESCENDING
                else -> SortOrder.UNKNOWN
            }
        }

        /**
         * True only for ASCENDING or DESCENDING; applyHmp writes a direction only when this
         * returns true.
         */
        fun applyDirectionChange(direction: SortOrder): Boolean {
            return direction != SortOrder.UNKNOWN
        }
    }
}
