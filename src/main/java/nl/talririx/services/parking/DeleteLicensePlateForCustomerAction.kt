/*
 * Deletes one license plate of the stored customer through the parking API as a background task
 * and reports the outcome on the UI thread. An instance is passed as the body of an Anko async
 * block. invoke builds an authorized DELETE request, executes it, and logs an analytics event for
 * success or failure. It then closes the response and passes this action and the status to
 * DeleteLicensePlateForCustomerCallback on the UI thread.
 */
package nl.talririx.services.parking

import android.content.Context
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.util.logging.logError
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class DeleteLicensePlateForCustomerAction(private val context: Context,
                                                   private val licensePlate: String,
                                                   internal val callback: (Parking4411Api) -> Unit) : (AnkoAsyncContext<Parking4411Api>) -> Unit {
    override fun invoke(context_: AnkoAsyncContext<Parking4411Api>) {
        val customerNumber = Parking4411Api.getCustomerNumber(context)
        // The URL template is filled with the customer number first and the plate second, so the
        // order of these arguments must match the placeholders.
        val url = String.format(Parking4411Api.URL_LICENSE_PLATE, customerNumber, licensePlate)
        val request = WebserviceClient.createRequest(context, url)
                .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
                .delete()
                .build()
        val response = Parking4411Api.executeRequest(request)
        val responseStatus = Parking4411Api.getResponseStatus(context, response)
        // Only the status is inspected and the body is never read, so the analytics status is
        // either success or generic error, whatever the failure was.
        if (!responseStatus.isOk()) {
            context_.logError("[deleteLicensePlateForCustomer] Error 4411; $responseStatus")
            logEventWithParams("Parking - remove license plate", AnalyticsParam("status", "generic error"))
        } else {
            logEventWithParams("Parking - remove license plate", AnalyticsParam("status", "success"))
        }
        // Runs on both branches before switching threads, so the connection is released whatever
        // the status; the safe call covers a null response.
        response?.close()
        context_.uiThread(DeleteLicensePlateForCustomerCallback(this@DeleteLicensePlateForCustomerAction, responseStatus))
    }
}
