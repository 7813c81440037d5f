/*
 * Pairs a reply status with login content that carries the access token.
 */
package nl.talririx.services.parking.model.responses

internal data class Parking4411ResponseLogin(
  val status: Parking4411ResponseStatus,
  val content: Parking4411ResponseLoginContent
)
