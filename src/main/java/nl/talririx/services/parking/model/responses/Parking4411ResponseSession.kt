/*
 * Pairs a reply status with one parking session, whose content is non-null.
 */
package nl.talririx.services.parking.model.responses

import nl.talririx.services.parking.model.common.Parking4411Session

internal data class Parking4411ResponseSession(
  val status: Parking4411ResponseStatus,
  val content: Parking4411Session,
)
