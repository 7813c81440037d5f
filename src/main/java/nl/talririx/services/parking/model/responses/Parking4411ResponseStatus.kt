/*
 * Status block that each reply class uses: a numeric code and its text.
 */
package nl.talririx.services.parking.model.responses

internal data class Parking4411ResponseStatus(
  val code: Int,
  val text: String
)
