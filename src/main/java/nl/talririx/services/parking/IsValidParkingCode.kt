package nl.talririx.services.parking

import android.content.Context
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.logging.TagLogger
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Check if a parking code is a valid one (or not).
 *
 * @property      context   The Android execution context.
 * @property      code      The parking code to check.
 * @property      callback  A function to be called after the task has finished.
 */
internal class IsValidParkingCode(
    private val context   : Context,
    private val code      : String,
    val callback          : (Boolean) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<Parking4411Api>) {
    // Build the full request URL
      val request = WebserviceClient.createRequest(context, "${Parking4411Api.URL_VALIDATE_PARKING_CODE}$code")
          .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
          .get()
          .build()
      val response = Parking4411Api.executeRequest(request)
      // Null when no response came back.
      val responseCode = response?.code()

			// Logged for every outcome, including a null code.
			TagLogger.logError(receiver, "Response $responseCode")
    // Report on the UI thread whether the code is valid (HTTP 204)
      receiver.uiThread(IsValidParkingCodeCallback(this, responseCode))

    // Close the connection
      response?.close()
    }
}
