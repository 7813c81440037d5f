/*
 * Posts a JSON body with the request key, latitude, longitude and bearing to the coverage service
 * URL, then hands the returned JSON array to UsersAheadManager. The HTTP call is synchronous, so
 * this runs as the body of an Anko async block rather than on the calling thread. Any exception is
 * logged against the async receiver, and the response body is closed in every case.
 */
package nl.talririx.managers.usersahead

import android.content.Context
import android.location.Location
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.urls.UrlProvider
import nl.talririx.logging.TagLogger
import org.jetbrains.anko.AnkoAsyncContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts the current location to the coverage service and parses the users ahead from the response.
 */

class UsersAheadRequest(private val requestKey: String,
                        private val location: Location,
                        private val context: Context) : (AnkoAsyncContext<Any>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<Any>) {

        val userInfo = JSONObject()
        userInfo.put("w", requestKey)
        userInfo.put("lat", location.latitude)
        userInfo.put("lon", location.longitude)
        // Bearing is truncated to whole degrees, so 87.9 becomes 87.
        userInfo.put("b", location.bearing.toInt())

        val urlCoverage = UrlProvider.getCoverageServiceUrl(context)

        val request = WebserviceClient.createRequest(this@UsersAheadRequest.context, urlCoverage)

        val mediaType = MediaType.parse("application/json")
        val body = RequestBody.create(mediaType, userInfo.toString().toByteArray())
        request.post(body)

        val requestCoverage = request.build()

        val okHttpClient = WebserviceClient.getClient()

        var responseCoverage: Response? = null
        try {
            val call = okHttpClient.newCall(requestCoverage)
            // execute blocks until the server responds or the call fails.
            responseCoverage = call.execute()
            if (responseCoverage != null) {
                val responseBody = responseCoverage.body()
                if (responseBody != null) {
                    val responseBodyText = responseBody.string()
                    if (responseBodyText != null) {
                        // The body is parsed whatever the HTTP status. Text that is not a JSON
                        // array throws, and the catch below logs it.
                        val arr = JSONArray(responseBodyText)
                        UsersAheadManager.INSTANCE.parseUsersAhead(arr)
                    }
                }
            }
        } catch (e: Exception) {
            TagLogger.logError(receiver, "Exception getting users ahead " + e)
        } finally {
            // The response stays null if execute threw, in which case there is nothing to close.
            responseCoverage?.body()?.close()
        }
    }
}
