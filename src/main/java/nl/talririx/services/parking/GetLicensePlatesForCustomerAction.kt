/*
 * Fetches the license plates of one customer in the background and delivers them on the UI thread.
 * invoke picks the customer number, sends an authorized GET, lets GetLicensePlatesParseAction fill
 * the list on an OK status, and closes the response. Unlike the other actions here, it skips the
 * UI-thread callback when the status is INVALID_TOKEN.
 */
package nl.talririx.services.parking

import android.content.Context
import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.util.logging.logError
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetLicensePlatesForCustomerAction(private val customer: Parking4411Customer?,
                                                 private val context: Context,
                                                 internal val callback: (Parking4411Result<ArrayList<Parking4411LicensePlate>>) -> Unit) : (AnkoAsyncContext<Parking4411Api>) -> Unit {
    override fun invoke(context_: AnkoAsyncContext<Parking4411Api>) {
        // The given customer's number is used first; when customer is null or its number is null,
        // the number stored through Parking4411Api is used instead.
        val customerNumber = customer?.number ?: Parking4411Api.getCustomerNumber(context)
        val url = String.format(Parking4411Api.URL_LICENSE_PLATES, customerNumber)
        val request = WebserviceClient.createRequest(context, url)
                .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
                .get()
                .build()
        val response = Parking4411Api.executeRequest(request)
        val responseStatus = Parking4411Api.getResponseStatus(context, response)
        val result = Parking4411Result(responseStatus, arrayListOf<Parking4411LicensePlate>())
        if (responseStatus.isOk()) {
            runSafely(GetLicensePlatesParseAction(response, result))
        } else {
            context_.logError("[getLicensePlatesForCustomer] Error 4411; $responseStatus")
        }
        response?.close()
        // With INVALID_TOKEN the caller's callback is never called, so the caller gets no result
        // for that case; any other status, OK or not, is delivered with the list.
        if (responseStatus != ApiResponseCode.INVALID_TOKEN) {
            context_.uiThread(GetLicensePlatesForCustomerCallback(this@GetLicensePlatesForCustomerAction, result))
        }
    }
}
