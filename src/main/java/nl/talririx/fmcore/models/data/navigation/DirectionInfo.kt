/*
 * Holds one turn-by-turn guidance step and works out a display destination once, when the object
 * is built. It takes the target road first, then the source road, and for straight-on steps the
 * current road name in NavigationState. Equality and hashing cover only the identity of the
 * maneuver, so the same step seen at different distances compares equal.
 */
package nl.talririx.fmcore.models.data.navigation

import nl.talririx.fmcore.models.navigation.GuidanceDirection
import nl.talririx.fmcore.state.NavigationState

class DirectionInfo(navigationDirectionType: GuidanceDirection,
                    distanceToNext: Float,
                    roundaboutAngle: Float,
                    roundaboutExitNumber: Int,
                    motorwayExitNumber: String,
                    roadTo: String,
                    roadFrom: String) {
    @JvmField val directionType: GuidanceDirection
    @JvmField val distanceToNext: Float
    @JvmField val roundaboutAngle: Float
    @JvmField val roundaboutExitNumber: Int
    @JvmField val motorwayExitNumber: String
    @JvmField val roadTo: String
    @JvmField val roadFrom: String
    @JvmField val destination: String

    /**
     * Calls the direction type's getIconRes with the roundabout angle on every read, since nothing
     * is cached.
     */
    val angleBucket: Int
        get() {
            return directionType.getIconRes(roundaboutAngle)
        }

    init {
        this.directionType = navigationDirectionType
        this.distanceToNext = distanceToNext
        this.roundaboutAngle = roundaboutAngle
        this.roundaboutExitNumber = roundaboutExitNumber
        this.motorwayExitNumber = motorwayExitNumber
        this.roadTo = roadTo
        this.roadFrom = roadFrom

        // Example: roadTo "A1;A2" splits into two parts and gives "A1 / A2", while a roadTo with
        // one part is kept exactly as given. The fallback road name is read here once, so later
        // changes in NavigationState don't reach this instance.
        destination = when {
            roadTo.isNotEmpty() -> roadTo.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
                if (it.size > 1) it.joinToString(" / ") else roadTo
            }
            roadFrom.isNotEmpty() -> roadFrom
            else -> {
                when (directionType) {
                    GuidanceDirection.CONTINUE,
                    GuidanceDirection.STRAIGHT -> NavigationState.getRoadName() ?: ""
                    else -> ""
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // distanceToNext, roundaboutAngle and destination are left out, so a step sent again with
        // a shorter distance equals the earlier one.
        return !(other !is DirectionInfo) && !(directionType != other.directionType) && !(roundaboutExitNumber != other.roundaboutExitNumber) && !(motorwayExitNumber != other.motorwayExitNumber) && !(roadTo != other.roadTo) && roadFrom == other.roadFrom
    }

    override fun hashCode(): Int {
        // XORs the same fields that equals compares, so equal objects always get equal hashes.
        return directionType.ordinal xor roundaboutExitNumber xor motorwayExitNumber.hashCode() xor roadTo.hashCode() xor roadFrom.hashCode()
    }

    override fun toString(): String {
        return String.format("type[%s], distanceToNext[%s], roundaboutAngle[%s], roundaboutExitNumber[%s], motorwayExitNumber[%s], roadFrom[%s], roadTo[%s]", directionType.name, distanceToNext.toString(), roundaboutAngle.toString(), roundaboutExitNumber.toString(), motorwayExitNumber, roadFrom, roadTo)
    }
}
