/*
 * Carries the access token string taken from a login reply.
 */
package nl.talririx.services.parking.model.responses

internal data class Parking4411ResponseLoginContent(
  val access_token: String
)
