package nl.talririx.services.parking

import android.content.Context
import okhttp3.HttpUrl
import kotlin.jvm.internal.Ref
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.logging.ReportLogger
import nl.talririx.logging.TagLogger
import nl.talririx.models.data.parking.Parking4411Result
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Get the parking location details from a parking location code.
 *
 * @property  context       The Android execution context.
 * @property  locationCode  The code for the parking location to get the details from.
 * @property  callback      A function to be called after the task has finished.
 */
internal class GetParkingLocationDetailsFromCode(
    private val locationCode  : String,
    private val context       : Context,
    val callback              : (Parking4411Result<*>) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

  override fun invoke(receiver : AnkoAsyncContext<Parking4411Api>) {
    // locationCode fills the URL_GET_LOCATION format, then the country query parameter is
    // appended.
    val url = HttpUrl.parse(String.format(Parking4411Api.URL_GET_LOCATION, locationCode))
        ?.newBuilder()
        ?.addQueryParameter("country", Parking4411Api.COUNTRY_CODE)
    val request = WebserviceClient.createRequest(context, url.toString())
        .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
        .get()
        .build()
    val response = Parking4411Api.executeRequest(request)
    val responseStatus = Parking4411Api.getResponseStatus(context, response)
    // A ref lets the parse step replace the whole result, not only its content.
    val result = Ref.ObjectRef<Parking4411Result<*>>()
    // Default with null content, so the callback always gets the response status even when nothing
    // was parsed.
    result.element = Parking4411Result(responseStatus, null)

    ReportLogger.logActionResponse(response?.code(), "retrieve parking zone")

  // Parse-and-store
    when(responseStatus.isOk()) {
      true  -> runSafely(GetParkingLocationDetailsFromCodeParse(response, result, responseStatus))
      else  -> TagLogger.logError(receiver, "[getParkingLocationDetailsFromCode] Error 4411; $responseStatus")
    }
  // Close the connection
    response?.close()
    // Posted after close, so the callback never touches the open response.
    receiver.uiThread(GetParkingLocationDetailsFromCodeCallback(this, result))
  }
}
