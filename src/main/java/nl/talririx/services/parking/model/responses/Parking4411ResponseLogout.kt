/*
 * Pairs a reply status with logout content reporting whether logout succeeded.
 */
package nl.talririx.services.parking.model.responses

internal data class Parking4411ResponseLogout(
  val status: Parking4411ResponseStatus,
  val content: Parking4411ResponseLogoutContent
)
