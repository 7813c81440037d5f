/*
 * Pairs a reply status with error details, which are nullable and may be absent.
 */
package nl.talririx.services.parking.model.responses

import nl.talririx.services.parking.model.common.Parking4411Error

internal data class Parking4411ResponseError(
  val status: Parking4411ResponseStatus,
  val content: Parking4411Error?
)
