/*
 * Passes the shared result, with whatever locations were parsed into it, to the owning task's
 * callback.
 */
package nl.talririx.services.parking

import nl.talririx.models.data.parking.Parking4411Result

internal class GetParkingLocationsInAreaCallback(
    private val parent  : GetParkingLocationsInArea,
    private val result  : Parking4411Result<*>
) : (Parking4411Api) -> Unit {

  override fun invoke(it: Parking4411Api) {
    parent.callback(result)
  }
}
