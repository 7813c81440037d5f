/*
 * Posts the given coordinates and the device's default language as JSON to a location-info web
 * service and copies the description from the first element of the returned JSON array into a
 * LocationInfoResult. The call runs synchronously through execute(), so it blocks the calling
 * thread until the response arrives. Errors never propagate: every failure only sets the result's
 * failed flag.
 */
package nl.talririx.managers.location

import android.content.Context
import be.landeto.touringmobilis.R
import com.google.android.gms.maps.model.LatLng
import nl.talririx.fmcore.extensions.JsonExtensionsKt
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.locationinfo.LocationInfoResult
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.Locale

object LocationInfoFetcher {

    @JvmStatic
    fun fetchLocationInfo(latLng: LatLng?, context: Context): LocationInfoResult {

        val result = LocationInfoResult(0)

        val jsonObject = JSONObject()
        // JSONObject.put removes the key for a null value, so a null latLng sends a body without
        // latitude and longitude.
        jsonObject.put("latitude", latLng?.latitude)
        jsonObject.put("longitude", latLng?.longitude)
        jsonObject.put("language", Locale.getDefault().language)

        val client = WebserviceClient.getClient()
        val builder = WebserviceClient.createRequest(context, context.getString(R.string.url_location_info))
        builder.post(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().toByteArray()))
        val httpRequest = builder.build()
        var httpResponse: Response? = null

        try {
            httpResponse = client.newCall(httpRequest).execute()
            // The body is parsed before the status is checked. An empty array or a body that is
            // not a JSON array throws and lands in the catch below.
            val jsonResult = JSONArray(httpResponse?.body()?.string()).get(0).toString()
            val descriptionObject = JSONObject(jsonResult)
            result.description = JsonExtensionsKt.getStringOrNull(descriptionObject, "description")

            // A non-200 response whose body still parses keeps its description but is marked
            // failed.
            if (httpResponse.code() != HttpURLConnection.HTTP_OK) {
                result.failed = true
            }
        } catch (e: Exception) {
            result.failed = true
        } finally {
            // Closes the body on every path, including after an exception.
            httpResponse?.body()?.close()
        }

        return result
    }

}
