/*
 * Wraps the delete action so it can be passed wherever a (Parking4411Api) -> Unit is expected;
 * each invoke forwards its argument unchanged to owner.callback.
 */
package nl.talririx.services.parking

import nl.talririx.models.types.ApiResponseCode

/**
 * Runs on the UI thread and hands the delete action's callback the api, once the status is known.
 */
internal class DeleteLicensePlateForCustomerCallback(
    private val owner: DeleteLicensePlateForCustomerAction,
    private val responseStatus: ApiResponseCode
) : (Parking4411Api) -> Unit {

    override fun invoke(api: Parking4411Api) {
        owner.callback(api)
    }
}
