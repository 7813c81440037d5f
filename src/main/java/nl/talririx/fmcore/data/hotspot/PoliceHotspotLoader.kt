/*
 * Loads police hotspots into reportCache, using the private file "hotspots.dat" when it parses to
 * a non-empty list and the download timestamp kept in default shared preferences is less than a
 * day old. Otherwise it downloads the file from the configured URL, overwrites the local copy,
 * parses it again and records the time. Once either path hands hotspots to reportCache, the
 * `loaded` flag makes every later call return true at once. Only the download path updates the
 * timestamp.
 */
package nl.talririx.fmcore.data.hotspot

import android.content.Context
import android.preference.PreferenceManager
import nl.talririx.fmcore.config.ConfigHolder
import nl.talririx.fmcore.data.model.reports.PoliceHotspot
import nl.talririx.fmcore.data.reportcache.ReportSyncTask
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.fmcore.preferences.PreferenceItem
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

open class PoliceHotspotLoader : ReportSyncTask() {

    companion object {
        @JvmField
        val lastDownloadPref = PreferenceItem<Long>("pref_last_hotspots_download", -1)
    }

    /**
     * Set only after hotspots reach reportCache and never cleared here, so each instance loads
     * successfully at most once.
     */
    private var loaded = false

    /**
     * Returns true when hotspots are in reportCache. Returns false when the download yields no
     * parsed hotspots or throws.
     */
    final override fun refreshReports(type: Int?): Boolean {
        if (loaded) {
            return true
        }

        // First populate the store with what we have.
        var hotspots = readCachedHotspots()

        if (hotspots.size > 0) {
            // The cached file is used when it was downloaded less than a day ago
            val downloadExpired = hasCachedFile() && Math.abs(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong(lastDownloadPref.key, lastDownloadPref.defaultValue as Long)) < TimeUnit.DAYS.toMillis(1)

            val useCache = downloadExpired

            if (useCache) {
                loaded = true
                reportCache.setPoliceHotspots(type, hotspots)
                return true
            }
        }

        try {
            // Download all the hotspots!
            val client = WebserviceClient.getClient()
            val hotspotUrl = ConfigHolder.getStringProvider().getLabel(context)

            val request = WebserviceClient.createRequest(context, hotspotUrl).build()

            var response: Response? = null
            var output: FileOutputStream? = null

            // Save the downloaded hotspots to disk
            try {
                response = client!!.newCall(request).execute()
                // The body is copied in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                val input = BufferedInputStream(response!!.body()!!.byteStream(), 1024)

                val data = ByteArray(1024)

                // MODE_PRIVATE replaces any earlier file, so a new download overwrites the old
                // hotspots.
                output = this.context.openFileOutput("hotspots.dat", Context.MODE_PRIVATE)
                var read: Int
                do {
                    read = input.read(data)
                    if (read > 0) {
                        output.write(data, 0, read)
                    }
                } while (read > 0)
            } finally {
                // Closes both the body and the file even when the copy throws. The exception then
                // reaches the outer catch and the method returns false.
                response?.body()?.close()
                output?.close()
            }

            // Load the hotspots from local storage
            hotspots = readCachedHotspots()

            if (hotspots.size > 0) {
                loaded = true

                reportCache.setPoliceHotspots(type, hotspots)

                // Store the moment of last sync
                val lastSync = System.currentTimeMillis()

                // commit() writes synchronously, so the timestamp is stored before true is
                // returned.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(lastDownloadPref.key, lastSync).commit()

                return true
            }
        } catch (e: Exception) {
        }

        return false
    }

    private fun readCachedHotspots(): List<PoliceHotspot> {
        // Returns an empty list when the file is missing or parsing throws, and refreshReports
        // treats both cases as "no cache".
        var hotspots: List<PoliceHotspot> = arrayListOf()

        if (!hasCachedFile()) {
            return hotspots
        }

        try {
            // Create a stream.
            val input = context.openFileInput("hotspots.dat")
            // Create a parser.
            val parser = HotspotParser()
            // Parse the file.
            hotspots = parser.parseHotspots(input)

        } catch (e: Exception) {
        }

        return hotspots
    }

    private fun hasCachedFile(): Boolean {
        return context.fileList().contains("hotspots.dat")
    }

    final override fun getCycleLength() = 0

    final override fun getIntervalMillis(): Long {
        // We want to load every 5 minutes.
        return TimeUnit.MINUTES.toMillis(5)
    }
}
