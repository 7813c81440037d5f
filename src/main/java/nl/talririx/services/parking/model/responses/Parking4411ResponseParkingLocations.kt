/*
 * Pairs a reply status with the list of parking locations returned as content.
 */
package nl.talririx.services.parking.model.responses

import nl.talririx.services.parking.model.common.Parking4411Location

internal data class Parking4411ResponseParkingLocations(
  val status: Parking4411ResponseStatus,
  val content: List<Parking4411Location>,
)
