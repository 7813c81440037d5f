/*
 * Delivers the customers result to the callback of the owning GetCustomersForAccountAction, which
 * runs this object on the UI thread through uiThread.
 */
package nl.talririx.services.parking

import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Customer

internal class GetCustomersCallback(private val owner: GetCustomersForAccountAction,
                                    private val result: Parking4411Result<ArrayList<Parking4411Customer>>) : (Parking4411Api) -> Unit {
    override fun invoke(api: Parking4411Api) {
        owner.callback(result)
    }
}
