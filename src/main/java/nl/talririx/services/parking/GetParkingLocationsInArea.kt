/*
 * Asks the parking API for locations around a coordinate, parses them into a list inside the
 * result, then posts that result to the caller's callback on the UI thread. The parser reads the
 * response body before the response is closed.
 */
package nl.talririx.services.parking

import android.content.Context
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.logging.TagLogger
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Location
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetParkingLocationsInArea(
    private val context   : Context,
    private val latitude  : Double,
    private val longitude : Double,
    private val radius    : Float,
    private val limit     : Int,
    val callback          : (Parking4411Result<*>) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(receiver : AnkoAsyncContext<Parking4411Api>) {
    // Values go into the query as they are: 52.1, 5.1, 500.0 and 10 give
    // ?latitude=52.1&longitude=5.1&radius=500.0&types=pd&limit=10.
    val request = WebserviceClient.createRequest(context, "${Parking4411Api.URL_PARKING_LOCATIONS_ALT}?latitude=$latitude&longitude=$longitude&radius=$radius&types=pd&limit=$limit")
        .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
        .get()
        .build()
    val response = Parking4411Api.executeRequest(request)
    val responseStatus = Parking4411Api.getResponseStatus(context, response)
    // The list starts empty and the parser fills it in place, so a failed status still reports an
    // empty list.
    val result = Parking4411Result(responseStatus, arrayListOf<Parking4411Location>())

  // Parse and store
    when(responseStatus.isOk()) {
      true  -> runSafely(GetParkingLocationsInAreaParse(response, result))
      else  -> TagLogger.logError(receiver, "[getParkingLocationsInArea] Error 4411; $responseStatus")
    }

  // Close the connection
    response?.close()
    receiver.uiThread(GetParkingLocationsInAreaCallback(this, result))
  }
}
