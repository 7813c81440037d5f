/*
 * Downloads a config file into app storage on a background thread, then hands control back to its
 * ConfigTask on the UI thread. The request is a conditional GET that uses the stored last-check
 * time. Only a 200 response replaces the cached file and triggers loadFromCache.
 */
package nl.talririx.services.config

import nl.talririx.fmcore.util.TimeUtils
import nl.talririx.util.AppPreferences
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.net.HttpURLConnection
import java.net.URL

class EndpointDownloadTask(val source: ConfigTask) : (AnkoAsyncContext<ConfigTask>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<ConfigTask>) {
        var success = true

        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(ConfigTask.readCachedConfig(source))
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.useCaches = false
            val lastChecked = AppPreferences.getLong(source.context, source.lastCheckedPreference)
            // The server is asked for a body only if it changed since the last recorded check; any
            // code other than 200 leaves the cached file as it is.
            urlConnection.addRequestProperty("If-Modified-Since", TimeUtils.formatHttpDate(lastChecked))
            if (urlConnection.responseCode == 200) {
                val outputStream = source.context.openFileOutput(source.configFileName, 0)
                urlConnection.inputStream.copyTo(outputStream, 1024)
                outputStream.close()
                ConfigTask.loadFromCache(source)
                AppPreferences.setInt(source.context, source.lastVersionPreference, 527)
                success = true
            } else {
                success = false
            }
            // Skipped when an exception is thrown above, so the next run sends the same timestamp.
            AppPreferences.setLong(source.context, source.lastCheckedPreference, System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            urlConnection?.disconnect()
        }
        // Runs whether the download succeeded, was not needed or failed.
        asyncContext.uiThread {
            source.cancel()
        }
    }

}
