/*
 * Fetches one page of parking sessions through the parking API in the background and delivers them
 * on the UI thread. invoke builds the sessions URL with query parameters and sends an authorized
 * GET. On an OK status, GetAllRecentSessionsParseAction fills the result list through runSafely.
 * The result always carries the status and keeps an empty list on failure, and it goes to
 * GetAllRecentSessionsCallback, which forwards it to callback.
 */
package nl.talririx.services.parking

import android.content.Context
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.util.logging.logError
import okhttp3.HttpUrl
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

internal class GetAllRecentSessionsAction(private val page: Int,
                                          internal val context: Context,
                                          internal val callback: (Parking4411Result<ArrayList<Parking4411Session>>) -> Unit) : (AnkoAsyncContext<Parking4411Api>) -> Unit {
    override fun invoke(context_: AnkoAsyncContext<Parking4411Api>) {
        // HttpUrl.parse returns null for a malformed URL, and then the let block below is skipped
        // and callback is never called.
        val urlBuilder = HttpUrl.parse(Parking4411Api.URL_GET_ALL_SESSIONS)?.newBuilder()
        // Start of the epoch, so sessions of any date are included
        val starDate = DateTime().withMillis(0).toString("yyyy-MM-dd")

        // Joda's DateTime() uses the default time zone, so millis 0 formats as 1970-01-01 in UTC
        // but as 1969-12-31 west of UTC.
        urlBuilder?.addQueryParameter("started_since", starDate)
        // At most 100 sessions come back per call, so reading a longer history needs further calls
        // with other page values.
        urlBuilder?.addQueryParameter("items_per_page", "100")
        urlBuilder?.addQueryParameter("page_number", page.toString())

        urlBuilder?.let {
            val request = WebserviceClient.createDefaultRequest(context)
                    .url(it.build())
                    .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
                    .get()
                    .build()
            val response = Parking4411Api.executeRequest(request)
            val responseStatus = Parking4411Api.getResponseStatus(context, response)
            val result = Parking4411Result(responseStatus, arrayListOf<Parking4411Session>())
            if (responseStatus.isOk()) {
                // Parsing only runs on an OK status; otherwise the empty list is delivered along
                // with the failing status.
                runSafely(GetAllRecentSessionsParseAction(response, result))
            } else {
                context_.logError("[getParkingSessions] Error 4411; $responseStatus")
            }
            response?.close()
            context_.uiThread(GetAllRecentSessionsCallback(result, this@GetAllRecentSessionsAction, context_, it))
        }
    }
}
