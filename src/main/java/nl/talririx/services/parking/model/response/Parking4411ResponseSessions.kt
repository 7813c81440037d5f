/*
 * Holds a decoded reply that pairs a status with a list of parking sessions, which may be empty.
 */
package nl.talririx.services.parking.model.response

import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.services.parking.model.responses.Parking4411ResponseStatus

internal data class Parking4411ResponseSessions(
  val status: Parking4411ResponseStatus,
  val content: List<Parking4411Session>,
)
