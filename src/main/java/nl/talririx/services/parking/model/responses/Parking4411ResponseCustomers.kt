/*
 * Pairs a reply status with the list of customers returned as content.
 */
package nl.talririx.services.parking.model.responses

import nl.talririx.services.parking.model.common.Parking4411Customer

internal data class Parking4411ResponseCustomers(
  val status: Parking4411ResponseStatus,
  val content: List<Parking4411Customer>
)
