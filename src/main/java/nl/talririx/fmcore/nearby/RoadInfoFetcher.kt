/*
 * Asks the webservice about the road at a location and maps the JSON reply into a RoadInfoResult.
 * fetchRoadInfoWithPrevious posts short keys, plus an optional previous position, to the "info"
 * endpoint. fetchRoadInfo posts long keys to the "reverse" endpoint. Both fall back to 0 for a
 * missing speed or user count and set failed when the call or parsing throws.
 */
package nl.talririx.fmcore.nearby

import android.content.Context
import android.location.Location
import nl.talririx.fmcore.config.ConfigHolder
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.extensions.JsonExtensionsKt
import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.fmcore.network.WebserviceClient
import okhttp3.MediaType
import okhttp3.Response
import org.json.JSONObject

/**
 * Fetches road information for a location from the webservice.
 */

internal object RoadInfoFetcher {

    @JvmStatic
    fun fetchRoadInfoWithPrevious(context: Context, currentLocation: Location?, previousLocation: Location?): RoadInfoResult {
        val result = RoadInfoResult()

        if (currentLocation != null && currentLocation.hasBearing()) {
            val jsonObject = JSONObject()
            jsonObject.put("c", Countries.getCode(SessionSettings.getMode()))
            jsonObject.put("lat", currentLocation.latitude)
            jsonObject.put("lon", currentLocation.longitude)
            // The bearing is truncated to an Int, so 271.8 is sent as 271.
            jsonObject.put("b", currentLocation.bearing.toInt())

            // "prev" is added only when a previous location is given, and it carries only latitude
            // and longitude.
            if (previousLocation != null) {
                val prevJson = JSONObject()
                prevJson.put("lat", previousLocation.latitude)
                prevJson.put("lon", previousLocation.longitude)
                jsonObject.put("prev", prevJson)
            }

            val cl = WebserviceClient.getClient()
            val body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().toByteArray())
            val request = WebserviceClient.createRequest(context, ConfigHolder.getStringProvider().getLabelByKey(context, "info")).post(body).build()
            var response: Response? = null
            try {
                response = cl!!.newCall(request).execute()
                // A missing body becomes "{}", which parses to an empty object, so road stays null
                // and both counts stay 0.
                val responseText = response?.body()?.string() ?: "{}"

                val roadInfo = JSONObject(responseText)
                result.road = JsonExtensionsKt.getStringOrNull(roadInfo, "RN")

                result.maxSpeed = if (roadInfo.has("MS")) roadInfo.getInt("MS") else 0

                result.usersAhead = if (roadInfo.has("U")) roadInfo.getInt("U") else 0

                // The status is checked after parsing. A non-200 reply with parseable JSON keeps
                // its fields but is marked failed, while a non-JSON reply throws into the catch.
                if (response!!.code() != 200) {
                    result.failed = true
                }
            } catch (e: Exception) {
                result.failed = true
            } finally {
                response?.body()?.close()
            }
        }

        return result
    }

    @JvmStatic
    fun fetchRoadInfo(context: Context, location: Location?): RoadInfoResult {
        val result = RoadInfoResult()

        if (location == null) {
            return result
        }

        val jsonObj = JSONObject()
        jsonObj.put("latitude", location.latitude)
        jsonObj.put("longitude", location.longitude)
        // The bearing is sent as a float here and is omitted when absent, unlike the other method,
        // which requires it.
        if (location.hasBearing()) {
            jsonObj.put("bearing", location.bearing)
        }
        val code = Countries.getCode(SessionSettings.getMode())
        jsonObj.put("country_code", code)

        val url = ConfigHolder.getStringProvider().getLabelByKey(context, "reverse")
        val body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonObj.toString().toByteArray())

        val cl = WebserviceClient.getClient()
        val request = WebserviceClient.createRequest(context, url)
                .post(body)
                .build()
        var response: Response? = null
        try {
            response = cl!!.newCall(request).execute()
            // No status code check is made here, so only an exception marks the result failed.
            val responseText = response?.body()?.string() ?: "{}"

            val roadInfo = JSONObject(responseText)
            result.road = JsonExtensionsKt.getStringOrNull(roadInfo, "road")

            result.maxSpeed = if (roadInfo.has("speed")) roadInfo.getInt("speed") else 0

            result.usersAhead = if (roadInfo.has("users")) roadInfo.getInt("users") else 0

            // Only this endpoint's reply fills locationName.
            result.locationName = JsonExtensionsKt.getStringOrNull(roadInfo, "location")
        } catch (e: Exception) {
            result.failed = true
        } finally {
            response?.body()?.close()
        }

        return result
    }
}
