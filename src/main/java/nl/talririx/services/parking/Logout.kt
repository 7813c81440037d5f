package nl.talririx.services.parking

import android.content.Context
import okhttp3.FormBody
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.logging.TagLogger
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Request a log-out from the parking API.
 *
 * @property      context   The Android execution context.
 * @property      callback  A function to be called after the task has finished.
 */
internal class Logout(
    private val context                   : Context,
    val callback                          : (Parking4411Result<*>) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<Parking4411Api>) {
    // Build the full request URL
      val request = WebserviceClient.createRequest(context, Parking4411Api.URL_LOG_OUT)
          .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
          .post(FormBody.Builder().build())
          .build()
      val response = Parking4411Api.executeRequest(request)
      val responseStatus = Parking4411Api.getResponseStatus(context, response)
      // The content is a Boolean equal to isOk(), so callers can read success from it directly.
      val result = Parking4411Result(responseStatus, responseStatus.isOk())

    // Act on the result; close down the connection after the task has finished
      when(responseStatus.isOk()) {
        // Success needs no further step. The token and customer number below are cleared whatever
        // the status.
        true  -> Unit
        else  -> TagLogger.logError(receiver, "[logout] Error 4411; $responseStatus")
      }

    // Clear the OAuth token and the customer number
      Parking4411Api.saveOAuthToken(context, null)
      Parking4411Api.saveCustomerNumber(context, null)
      logEventWithParams("Parking - log out", AnalyticsParam("status", "success"))

      response?.close()
      // Runs after the local credentials are cleared, so the callback sees a logged-out state.
      receiver.uiThread(LogoutCallback(this, result))
    }
}
