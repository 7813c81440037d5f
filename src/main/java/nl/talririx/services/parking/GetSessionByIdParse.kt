/*
 * Parses a session response body and puts a result with the given status and the session content
 * into the shared holder.
 */
package nl.talririx.services.parking

import okhttp3.Response
import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.model.responses.Parking4411ResponseSession

internal class GetSessionByIdParse(
    private val response        : Response?,
    private val result          : Ref.ObjectRef<Parking4411Result<*>>,
    private val responseStatus  : ApiResponseCode
) : () -> Unit {

  override fun invoke() {
    val session = Parking4411Api.gson.fromJson(response?.body()?.string(), Parking4411ResponseSession::class.java)
    // The body's own status field is not consulted; the status passed in is kept.
    result.element = Parking4411Result(responseStatus, session.content)
  }
}
