/*
 * Downloads the parking locations file into app storage on a background thread, then parses the
 * cached copy into zones and zoneless locations for Parking4411Service. downloadLocations sends a
 * conditional GET unless forced and saves the body only on a 200 response. It then records the
 * check time and always calls parseZones from its finally block, so the earlier cache is parsed
 * when nothing new arrived. parseZones reads the file through readCachedZones. If parsing fails
 * and fewer than three attempts have been counted, it starts a forced download, which again ends
 * in parseZones; retryCount is the state shared by these two steps.
 */
package nl.talririx.services.launch

import android.content.Context
import android.util.Log
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.config.ConfigHolder
import nl.talririx.fmcore.data.json.JsonObjectReader
import nl.talririx.fmcore.service.lifecycle.BackgroundWorker
import nl.talririx.fmcore.util.TimeUtils
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.services.parking.model.responses.ParkingResponseAllZones
import nl.talririx.util.AppPreferences
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class Parking4411LaunchTask(private val context: Context) : BackgroundWorker() {

    companion object {

        @JvmField
        val factory = ServiceTaskSingleton()

        /**
         * Refreshes the parking location list.
         * @param task the launch task that downloads the list.
         */
        @JvmStatic
        fun refreshLocations(task: Parking4411LaunchTask) {
            task.downloadLocations(false)
        }

        private fun getEndpointUrl(task: Parking4411LaunchTask): String {
            return ConfigHolder.getStringProvider().getHeader(task.context)
        }

        private fun saveEndpointData(task: Parking4411LaunchTask, networkStream: InputStream?) {
            runSafely {
                // Uses the same file name that readCachedZones reads; a null stream leaves any
                // earlier file untouched.
                val file = File(task.context.filesDir, "parking4411_endpoint_data")
                networkStream?.use { inputStream -> file.outputStream().use { inputStream.copyTo(it) } }
            }
        }

        private fun parseZones(task: Parking4411LaunchTask) {
            var parkingZoneList: ParkingResponseAllZones? = null
            val cachedZones = task.readCachedZones()

            try {
                // Any failure here, including an unreadable cache, lands in the catch block and
                // leaves parkingZoneList null.
                parkingZoneList = Parking4411Api.gson.fromJson(cachedZones.toString(), ParkingResponseAllZones::class.java)!!
            } catch (e: Exception) {
                // Starts a forced download whose finally block calls parseZones again, so failures
                // chain until retryCount reaches 3; the log line runs on every failure.
                if (task.retryCount < 3) {
                    task.downloadLocations(true)
                }
                Log.e("JSON", "Invalid JSON for Parking zones, retrying.")
            }

            // The service is updated only after a successful parse, and geohashes are parsed only
            // after both lists are set.
            parkingZoneList?.let { responseZones ->
                val zones = responseZones.zones
                val zoneless = responseZones.zoneless
                Parking4411Service.setParkingZones(zones)
                Parking4411Service.setParkingLocations(zoneless)
                Parking4411Service.parseParkingZoneGeoHashes()
            }
        }
    }

    private var retryCount: Int = 0

    override fun getName(): String = Parking4411LaunchTask::class.java.simpleName

    override fun execute() {
        downloadLocations(false)
        // The download keeps running on its background thread after this call returns.
        cancel()
    }

    /**
     * @param forceDownload when true, the If-Modified-Since header is left out.
     */
    private fun downloadLocations(forceDownload: Boolean) {
        doAsync {
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL(Parking4411LaunchTask.getEndpointUrl(this@Parking4411LaunchTask))
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection!!.requestMethod = "GET"
                urlConnection.useCaches = false
                if (!forceDownload) {
                    val lastChecked = AppPreferences.getLong(context, AppPreferences.parkingLastCheckedIfModified)
                    urlConnection.addRequestProperty("If-Modified-Since", TimeUtils.formatHttpDate(lastChecked))
                }

                // Counted before the response is read, so a non-200 or failing response still uses
                // up an attempt.
                retryCount += 1
                if (urlConnection.responseCode == 200) {
                    "[PARKING] Downloading new parking locations file, responseCode: ".plus(urlConnection.responseCode)
                    Parking4411LaunchTask.saveEndpointData(this@Parking4411LaunchTask,
                            urlConnection.inputStream)
                } else {
                    "[PARKING] Parking locations file download not needed, responseCode: ".plus(urlConnection.responseCode)
                }
                AppPreferences.setLong(context, AppPreferences.parkingLastCheckedIfModified, System.currentTimeMillis())
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                urlConnection?.disconnect()
                // Placed in finally so the cached file is parsed after a non-200 response, an
                // error or a fresh download alike.
                Parking4411LaunchTask.parseZones(this@Parking4411LaunchTask)
            }
        }

    }

    private fun readCachedZones(): JSONObject? {
        try {
            val file = File(context.filesDir, "parking4411_endpoint_data")
            val inputStream = file.inputStream()
            // The stored bytes pass through WebserviceClient.gunzip before JSON reading; a missing
            // or unreadable file ends in the catch block and returns null.
            val stream = WebserviceClient.gunzip(inputStream,  javaClass.simpleName)
            val reader = JsonObjectReader()
            return reader.readObject(stream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
