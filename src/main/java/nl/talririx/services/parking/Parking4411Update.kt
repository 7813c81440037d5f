/*
 * Mutable holder of parking state: whether the device is inside a zone, the active session and the
 * current zone.
 */
package nl.talririx.services.parking

import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.services.parking.model.responses.ParkingZone

data class Parking4411Update(
    var isInParkingZone: Boolean,
    var activeParkingSession: Parking4411Session?,
    var currentParkingZone: ParkingZone?
)
