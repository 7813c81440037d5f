/*
 * Pairs a reply status with the list of license plates returned as content.
 */
package nl.talririx.services.parking.model.responses

import nl.talririx.services.parking.model.common.Parking4411LicensePlate

internal data class Parking4411ResponseLicensePlates(
  val status: Parking4411ResponseStatus,
  val content: List<Parking4411LicensePlate>
)
