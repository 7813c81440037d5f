/*
 * Parses the JSON body of a sessions response with the shared Gson instance and appends its
 * content list to the result, returning what addAll returns. Reading the body as a string consumes
 * it, so this must run before the response is closed, as GetAllRecentSessionsAction does.
 */
package nl.talririx.services.parking

import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.response.Parking4411ResponseSessions

internal class GetAllRecentSessionsParseAction(private val response: okhttp3.Response?,
                                               private val result: Parking4411Result<ArrayList<Parking4411Session>>) : () -> Boolean {
    override fun invoke(): Boolean {
        val responseData = response?.body()?.string()
        val sessions = Parking4411Api.gson.fromJson(responseData, Parking4411ResponseSessions::class.java)
        return result.content.addAll(sessions.content)
    }
}
