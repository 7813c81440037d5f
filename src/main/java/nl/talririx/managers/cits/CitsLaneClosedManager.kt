package nl.talririx.managers.cits

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import nl.talririx.fmcore.geohash.toLogString
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed
import nl.talririx.fmcore.models.data.cits.CitsPortalItem
import nl.talririx.fmcore.models.data.cits.CitsSignKind
import nl.talririx.fmcore.models.data.cits.CitsVMSSign
import nl.talririx.fmcore.models.navigation.LanePosition
import nl.talririx.fmcore.models.navigation.RoadSignType
import nl.talririx.fmcore.state.LocationState
import nl.talririx.fmcore.state.NavigationState
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.fmcore.util.DrivingDetector
import nl.talririx.fmcore.util.PreferenceKeys
import nl.talririx.logging.LogbackUtil
import nl.talririx.logging.logInfoAndName
import nl.talririx.models.data.vmssign.VmsSignChain

@Suppress("LocalVariableName", "HardCodedStringLiteral")
class CitsLaneClosedManager private constructor(private val context: Context) {

    companion object {
        operator fun invoke(context: Context) = CitsLaneClosedManager(context)

        fun getInstance(context: Context): CitsLaneClosedManager = DataManagerSingleton.Companion.getInstance(context)

        @JvmStatic
        fun runDelayedUpdate(manager: CitsLaneClosedManager) = manager.updateLaneClosed()
    }

    constructor(context: Context, @Suppress("UNUSED_PARAMETER") marker: Byte) : this(context)

    @JvmField
    internal val vmsPortals = ArrayList<VmsSignChain>()
    @JvmField
    var laneClosed: CitsLaneClosed? = null
    @JvmField
    var laneClosedListener: ((CitsLaneClosed, Boolean) -> Unit)? = null
    @JvmField
    var lastLocation: Location? = null

    private val handler = Handler(Looper.getMainLooper())
    private var sortedPortals = ArrayList<VmsSignChain>()

    /**
     * Add single VMS sign into the lane closure report
     */
    fun addSign(sign: CitsVMSSign) {
        // Only a new portal triggers relinking; signs for known portals just reuse the current
        // order.
        var isNew: Boolean
        var portal = vmsPortals.firstOrNull { it.commonId == sign.commonId }
        if (portal == null) {
            portal = VmsSignChain(sign.commonId, sign.predecessorId, sign.successorId)
            vmsPortals.add(portal)
            isNew = true
            logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] New VMS portal added [commonId: ${sign.commonId}] [version: ${sign.version}] [portal location: ${sign.location.toLogString()}] [user location: ${LocationState.getLocation().toLogString()}]")
        } else {
            isNew = false
        }
        // A sign with an existing uniformIndex replaces the earlier one.
        portal.vmsSigns[sign.uniformIndex] = sign
        rebuildPortals(isNew)
    }

    fun updateSign(sign: CitsVMSSign) {
        vmsPortals.firstOrNull { it.commonId == sign.commonId }?.let {
            it.vmsSigns[sign.uniformIndex] = sign
        }
        rebuildPortals(false)
    }

    /**
     * Rebuilds whole VMS signs structure. Should be called every time a new sign has been added
     */
    @Synchronized
    fun rebuildPortals(rebuild: Boolean) {
        if (rebuild) {
            // Relink portals
            vmsPortals.forEach { portal ->
                portal.successor = null
                portal.predecessor = null
                vmsPortals.forEach { p ->
                    when {
                        // Only one link is set per pair: if successorId and predecessorId both
                        // match p, p becomes the successor only.
                        portal.successorId == p.commonId   -> portal.successor = p
                        portal.predecessorId == p.commonId -> portal.predecessor = p
                    }
                }
            }

            // Find all portals with no predecessor and at the same time with some successor
            val startingPortals = vmsPortals.filter { it.predecessor == null && it.successor != null }.let {
                // A chain start is trusted only when exactly one portal has a successor but no
                // predecessor; zero or several such portals fall back to the distance sort below.
                if (it.size == 1) it else null
            }

            // Pick first one as starting one
            var starting = startingPortals?.first()

            // Sort portals by their locations
            val _sortedPortals = ArrayList<VmsSignChain>()
            if (starting != null) {
                _sortedPortals.add(starting)
                while (true) {
                    starting = starting?.successor
                    // The contains check stops the walk when successor links form a loop, so each
                    // portal is added at most once.
                    if (starting == null || _sortedPortals.contains(starting)) {
                        break
                    }

                    _sortedPortals.add(starting)
                }
            } else {
                // sortedBy puts null keys first, so portals without a first sign location, or any
                // portal while the user location is unknown, come before the measured ones.
                _sortedPortals.addAll(vmsPortals.sortedBy { portal -> portal.getFirstSignLocation()?.let { LocationState.getLocation()?.distanceTo(it) } })
            }

            sortedPortals = _sortedPortals

            logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] Sorted portals: ${_sortedPortals.joinToString(", ") { it.commonId }}")
        }

        completePortals()

        // While nothing is active, evaluation is debounced. Each call cancels every pending
        // callback on this handler and reschedules, so a burst of signs is evaluated once, 500 ms
        // after the last one, on the main thread. An active closure is updated at once on the
        // calling thread.
        if (laneClosed == null) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(DelayedRefresh(this), 500)
        } else {
            updateLaneClosed()
        }
    }

    /**
     * This method will go through all sorted portals and will check two things.
     * 1. If portal misses a part of a sequence like 3/4, we will add that message with raw data (<index>/<count>)
     * 2. If all signs in the portal have the same sign count. Otherwise the portal is removed.
     */
    private fun completePortals() {
        // 1. Go through all sorted portals and check if all signs in a portal have the same sign count
        val iterator = sortedPortals.iterator()
        while (iterator.hasNext()) {
            val portal = iterator.next()
            // The first sign's maxUniformIndex sets the expected count. A mismatch drops the
            // portal from sortedPortals only; it stays in vmsPortals and returns after the next
            // relink.
            var portalCount = -1
            var sameNumberOfSequence = true
            portal.vmsSigns.forEach {
                if (portalCount == -1) {
                    portalCount = it.value.maxUniformIndex
                } else if (it.value.maxUniformIndex != portalCount) {
                    sameNumberOfSequence = false
                }
            }

            // 1.1 Fill all blank places where a message should be with a placeholder
            if (portalCount > 0) {
                // Example: count 4 with signs at 1, 2 and 4 adds a placeholder "3/4" at index 3.
                // Placeholders stay in vmsSigns and count as present on later passes.
                for (num in 1..portalCount) {
                    if (portal.vmsSigns[num] == null) {
                        portal.vmsSigns[num] = CitsPortalItem.create(CitsSignKind.VMS, "$num/$portalCount", num, portalCount) as CitsVMSSign
                    }
                }
            }

            // 2. Sort all messages by its index (1/5, 2/5, 3/5, 4/5, 5/5)
            if (sameNumberOfSequence) {
                // Rebuilding into a LinkedHashMap keeps index order, so later firstOrNull lookups
                // find the lowest index first.
                portal.vmsSigns = portal.vmsSigns.toList().sortedBy { it.first }.toMap(LinkedHashMap()) as LinkedHashMap<Int, CitsVMSSign>
            } else {
                // Missing sequence for concrete portal, we will remove it from lane closed reporter
                iterator.remove()
            }
        }
    }

    /**
     * This method will get first valid chain and use it for lane closed object
     */
    private fun updateLaneClosed() {
        val laneClosedFeatureFlag = PreferenceKeys.citsLaneClosedEnabled.getBoolean(context)
        // With the flag off, chain is null and any active closure is removed below.
        val chain: VmsSignChain? = if (laneClosedFeatureFlag) sortedPortals.firstOrNull { it.countLaneClosedSigns() > 0 } else null // Query for portal with lane closed sign to be used as reporter

        // Signs are in index order here, so this picks the lowest-index closed lane.
        val sign = chain?.vmsSigns?.values?.firstOrNull { it.type2 == RoadSignType.LANE_CLOSED }

        when {
            // 1. Nothing to be processed
            sign == null -> {
                // We have something to remove
                laneClosed?.run {
                    logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] Removing active laneClosed [laneClosed location: ${location.toLogString()}] [user location: ${LocationState.getLocation().toLogString()}]")
                    laneClosedListener?.invoke(this, false)
                }
                laneClosed = null
                return
            }
            // 2. Something has to be created or updated
            else -> {
                val numbersOfClosedLanes = chain!!.countLaneClosedSigns()
                // Example with 3 lanes and one closed sign: index 1 gives LEFT_LANE, 3 gives
                // RIGHT_LANE, 2 gives ANY_MIDDLE_LANE. Two or more closed signs always give
                // ANY_MIDDLE_LANE.
                val lanePosition = if (sign.maxUniformIndex == 1 || numbersOfClosedLanes > 1) {
                    LanePosition.ANY_MIDDLE_LANE // Sign is strip with 1 lane or there are more than 1 lane closed
                } else {
                    when {
                        sign.uniformIndex == 1             -> LanePosition.LEFT_LANE // Left lane is closed
                        sign.uniformIndex == sign.maxUniformIndex -> LanePosition.RIGHT_LANE // Right lane is closed
                        else                               -> LanePosition.ANY_MIDDLE_LANE // Whatever lane in middle
                    }
                }

                when {
                    // Nothing active yet, create a new one
                    laneClosed == null -> {
                        // This branch runs only when laneClosed is null, so partial is always
                        // true.
                        val partial = laneClosed == null
                        laneClosed = CitsLaneClosed().apply {
                            reportId = sign.commonId
                            location = sign.location
                            isPartial = partial
                        }
                        logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] New laneClosed found [commonId: ${sign.commonId}] [type: $lanePosition] [lanesClosed: $numbersOfClosedLanes] [laneClosed location: ${sign.location.toLogString()} [user location: ${LocationState.getLocation().toLogString()}]")
                    }
                    // Something to be updated
                    else               -> {
                        when {
                            // These compare against the previous values, which are overwritten
                            // below, so they must run first.
                            numbersOfClosedLanes != laneClosed?.laneCount && lanePosition != laneClosed?.lanePosition -> logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] laneClosed updated with new type and number of lanes closed [commonId: ${sign.commonId}] [type: $lanePosition] [lanesClosed: $numbersOfClosedLanes] [laneClosed location: ${sign.location.toLogString()} [user location: ${LocationState.getLocation().toLogString()}]")
                            lanePosition != laneClosed?.lanePosition      -> logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] laneClosed updated with new type [commonId: ${sign.commonId}] [type: $lanePosition] [lanesClosed: $numbersOfClosedLanes] [laneClosed location: ${sign.location.toLogString()} [user location: ${LocationState.getLocation().toLogString()}]")
                            numbersOfClosedLanes != laneClosed?.laneCount -> logInfoAndName(LogbackUtil.citsLogger, "[CITS] [VMS] laneClosed updated with new number of lanes closed [commonId: ${sign.commonId}] [type: $lanePosition] [lanesClosed: $numbersOfClosedLanes] [laneClosed location: ${sign.location.toLogString()} [user location: ${LocationState.getLocation().toLogString()}]")
                        }
                    }
                }

                laneClosed?.run {
                    setRoad(NavigationState.getRoadName())
                    setCode(SessionSettings.getMode())
                    laneCount = chain.countLaneClosedSigns()
                    this.lanePosition = lanePosition
                    if (sign.laneClosureLength > 0)
                        // Example: signs 200 m apart with a 300 m closure length give 500. If the
                        // length is 0 or less, the previous value is kept.
                        distanceFromUser = (sign.location?.distanceTo(location) ?: 0f) + sign.laneClosureLength

                    // The listener fires with true on every pass, even when nothing changed.
                    laneClosedListener?.invoke(this, true)
                }
            }
        }
    }

    // We want to find portal which is nearest to user
    @Synchronized
    fun getNearestPortal(): VmsSignChain? {
        if (sortedPortals.isEmpty()) {
            return null
        }
        val currentLocation = LocationState.getPendingLocation() ?: return null
        val previousLocation = LocationState.getPreviousPendingLocation()

        val portal: VmsSignChain? = when {
            // A lone portal is returned only when the driver is not driving towards its first
            // sign.
            sortedPortals.size == 1 -> sortedPortals.firstOrNull {
                val firstLocation = it.getFirstSignLocation()
                if (firstLocation == null) false else !DrivingDetector.isDrivingTowardsWithDefaults(currentLocation, currentLocation.bearing, firstLocation, previousLocation?.bearing, currentLocation.bearing, null, null, Int.MAX_VALUE, null, 0f, 0x360)
            }
            else -> {
                // Try to find first position where driver is driving towards
                var minPos = 0
                // all stops at the first portal being driven towards; minPos counts the portals
                // before it. Example: not, not, towards gives minPos 2 and returns index 1. If no
                // portal is driven towards, the last one is returned; if the first is, none is.
                val isOnLastSign = sortedPortals.all {
                    val firstLocation = it.getFirstSignLocation()
                    when {
                        firstLocation != null && DrivingDetector.isDrivingTowardsWithDefaults(currentLocation, currentLocation.bearing, firstLocation, previousLocation?.bearing, currentLocation.bearing, null, null, Int.MAX_VALUE, null, 0f, 0x360) -> false
                        else                                                                                                                                                                                              -> {
                            minPos++ ; true
                        }
                    }
                }

                when {
                    isOnLastSign -> sortedPortals.last()
                    minPos == 0  -> null
                    else         -> sortedPortals.getOrNull(minPos - 1)
                }
            }
        }

        return portal?.let {
            val distFromLocation = portal.getFirstSignLocation()?.let { loc -> currentLocation.distanceTo(loc) } ?: return null
            // Portals more than 1000 m from the current location are not reported.
            if (distFromLocation <= 1000f) portal else null
        }
    }
}
