/*
 * Deferred parse step for a start-session call. invoke decodes the response body with the shared
 * Gson of Parking4411Api. It then puts a new result, holding the stored status and the decoded
 * content, into the shared Ref, so the code holding that Ref sees the session.
 */
package nl.talririx.services.parking

import okhttp3.Response
import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.services.parking.model.responses.Parking4411ResponseSession

/**
 * Replaces the shared result with the started session parsed from the response body.
 */
internal class ParseStartResponse(
    private val response: Response?,
    private val result: Ref.ObjectRef<Parking4411Result<Parking4411Session>>,
    private val responseStatus: ApiResponseCode
) : () -> Unit {

    override fun invoke() {
        val parsed = Parking4411Api.gson.fromJson(response?.body()?.string(), Parking4411ResponseSession::class.java)
        result.element = Parking4411Result(responseStatus, parsed.content)
    }
}
