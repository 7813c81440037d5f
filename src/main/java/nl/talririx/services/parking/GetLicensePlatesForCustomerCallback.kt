/*
 * Forwards the license plates result to the callback of the owning
 * GetLicensePlatesForCustomerAction, which schedules this object on the UI thread only when the
 * status is not INVALID_TOKEN.
 */
package nl.talririx.services.parking

import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.models.data.parking.Parking4411Result

internal class GetLicensePlatesForCustomerCallback(private val owner: GetLicensePlatesForCustomerAction,
                                                   private val result: Parking4411Result<ArrayList<Parking4411LicensePlate>>) : (Parking4411Api) -> Unit {
    override fun invoke(api: Parking4411Api) {
        owner.callback(result)
    }
}
