/*
 * Parses a single-location response body with the API's Gson instance and, when the body's own
 * status code is 200, puts a new result with that location into the shared holder.
 */
package nl.talririx.services.parking

import okhttp3.Response
import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.model.responses.Parking4411ResponseSingleLocation

internal class GetParkingLocationDetailsFromCodeParse(
      private val response        : Response?,
      private val result          : Ref.ObjectRef<Parking4411Result<*>>,
      private val responseStatus  : ApiResponseCode
) : () -> Unit {

  override fun invoke() {
    val content = Parking4411Api.gson.fromJson(response?.body()?.string(), Parking4411ResponseSingleLocation::class.java)
    // Any other body status leaves the holder as the caller set it, with null content.
    if(content.status.code == 200) {
      result.element = Parking4411Result(responseStatus, content.content)
    }
  }
}
