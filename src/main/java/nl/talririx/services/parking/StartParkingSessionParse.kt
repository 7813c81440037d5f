/*
 * Parses a session response body with the API's Gson instance and replaces the shared holder's
 * value with the given status and the parsed session.
 */
package nl.talririx.services.parking

import okhttp3.Response
import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.model.responses.Parking4411ResponseSession

internal class StartParkingSessionParse(
    private val response        : Response?,
    private val result          : Ref.ObjectRef<Parking4411Result<*>>,
    private val responseStatus  : ApiResponseCode
) : () -> Unit {

  override fun invoke() {
    // A response body string can be read only once, and it must be read before the response is
    // closed.
    val session = Parking4411Api.gson.fromJson(response?.body()?.string(), Parking4411ResponseSession::class.java)
    result.element = Parking4411Result(responseStatus, session.content)
  }
}
