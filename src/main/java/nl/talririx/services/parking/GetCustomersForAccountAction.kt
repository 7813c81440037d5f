/*
 * Loads the customers of the signed-in account through the parking API in the background and
 * returns them on the UI thread. An authorized GET is sent. On an OK status,
 * GetCustomersParseAction fills the list and also stores a customer number, which the license
 * plate actions read when no customer is given. The response is closed before GetCustomersCallback
 * forwards the result to callback.
 */
package nl.talririx.services.parking

import android.content.Context
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.util.logging.logError
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetCustomersForAccountAction(internal val context: Context, internal val callback: (Parking4411Result<ArrayList<Parking4411Customer>>) -> Unit) : (AnkoAsyncContext<Parking4411Api>) -> Unit {
    override fun invoke(context_: AnkoAsyncContext<Parking4411Api>) {
        val request: Request = WebserviceClient.createRequest(context, Parking4411Api.URL_CUSTOMERS)
                .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
                .get()
                .build()
        val response: Response? = Parking4411Api.executeRequest(request)
        val responseStatus = Parking4411Api.getResponseStatus(context, response)
        // The result carries the status even on failure, with an empty list, so an empty list
        // alone does not tell a failure from an account without customers.
        val result = Parking4411Result(responseStatus, arrayListOf<Parking4411Customer>())
        if (responseStatus.isOk()) {
            runSafely(GetCustomersParseAction(this@GetCustomersForAccountAction, response, result))
        } else {
            context_.logError("[getCustomersForAccount] Error 4411; $responseStatus")
        }
        response?.close()
        context_.uiThread(GetCustomersCallback(this@GetCustomersForAccountAction, result))
    }
}
