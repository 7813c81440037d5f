/*
 * Pairs a reply status with exactly one parking location as its content.
 */
package nl.talririx.services.parking.model.responses

import nl.talririx.services.parking.model.common.Parking4411Location

internal data class Parking4411ResponseSingleLocation(
  val status: Parking4411ResponseStatus,
  val content: Parking4411Location
)
