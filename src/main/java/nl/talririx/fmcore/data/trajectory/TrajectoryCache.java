/*
 * Downloads each supported country's average-speed-check file into app-private storage, parses it
 * and hands the result to the shared report cache. onStarted queues a refresh on the executor for
 * every supported country whose last recorded download is missing or older than 30 days.
 * refreshReports sends a conditional HTTP request using the time stored in lastDownloadPref, saves
 * the body only on a 200 response, then parses whatever file is on disk. A country joins
 * loadedCountries once its parse yields a non-empty map, and later calls for it return true
 * without any network traffic.
 */
package nl.talririx.fmcore.data.trajectory;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.reportcache.ReportSyncTask;
import nl.talririx.fmcore.extensions.JsonStringMapKt;
import nl.talririx.fmcore.util.TimeUtils;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.fmcore.preferences.PreferenceItem;

import org.json.JSONObject;

/**
 * Cache for trajectcontroles.
 */
public class TrajectoryCache extends ReportSyncTask {

    /**
     * JSON object stored as a string, mapping country code to the millisecond time of the last 200
     * download; the default is an empty string.
     */
    public static final PreferenceItem lastDownloadPref = new PreferenceItem("pref_last_traject_download_json", "");

    /**
     * Countries whose file has already been parsed into the cache; wrapped as a synchronized set.
     */
    private final Set<Integer> loadedCountries = Collections.synchronizedSet(new HashSet<Integer>());

    private TrajectoryParser parser;


    public TrajectoryCache() {
        this.parser = new TrajectoryParser();
    }


    @Override
    public final boolean refreshReports(Integer country) {
        if (country != null && Countries.isSupportedCountry(country)) {

            // Bail out if we already downloaded traject controles for this country
            if (loadedCountries.contains(country)) {
                return true;
            }

            String countryCode = Countries.getCode(country);

            try {

                // refresh list from internet
                final String urlPath = ConfigHolder.getStringProvider().getSubtitleByKey(context, countryCode);

                OkHttpClient httpClient = WebserviceClient.getClient();
                Request.Builder requestBuilder = WebserviceClient.createRequest(context, urlPath);

                // Only ask for a new file if it changed since the last download
                Map<String, String> downloadedCountries = JsonStringMapKt.parseJsonMap(lastDownloadPref.getString(context));
                // -1 means no earlier download is recorded; the stored value is the local time of
                // the last 200 response, not a date sent by the server.
                long lastModified = -1;
                if (downloadedCountries.containsKey(Countries.getCode(country))) {
                    lastModified = Long.parseLong(downloadedCountries.get(Countries.getCode(country)));
                }
                Request request = requestBuilder.header("If-Modified-Since", TimeUtils.formatHttpDate(lastModified)).build();

                FileOutputStream outputStream = null;
                Response response = null;
                try {

                    // Only a 200 response replaces the file; any other code, such as a
                    // not-modified reply, keeps the existing file for the parse below.
                    response = httpClient.newCall(request).execute();

                    // only store results if a new traject file is downloaded
                    if (response.code() == 200) {
                        InputStream input = new BufferedInputStream(response.body().byteStream(), 1024);
                        byte[] data = new byte[1024];
                        // The file is named after the country code and overwritten in full;
                        // scheduleCheck looks it up by the same name.
                        outputStream = context.openFileOutput(countryCode, Context.MODE_PRIVATE);
                        int c;
                        while ((c = input.read(data)) > 0) {
                            outputStream.write(data, 0, c);
                        }

                        // Update the last download list
                        Map<String, String> downloadList = JsonStringMapKt.parseJsonMap(lastDownloadPref.getString(context));

                        // The preference is re-read and only this country's entry is replaced, so
                        // other countries' times are kept.
                        downloadList.put(Countries.getCode(country), String.valueOf(System.currentTimeMillis()));

                        String downloadListJson;
                        if (downloadList.isEmpty()) {
                            downloadListJson = "";
                        } else {
                            downloadListJson = new JSONObject(downloadList).toString();
                        }
                        lastDownloadPref.setString(context, downloadListJson);
                    }
                } finally {
                    // Runs even when the request or the copy throws, closing the body and the file
                    // before the IOException reaches the outer catch.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }

                // Parses the stored file whether or not a new one was just downloaded, so an
                // unchanged server file still fills the cache.
                Map<Integer, List<AvgSpeedCheck>> traj = scheduleCheck(country);
                // A null or empty result leaves the country out of loadedCountries, so a later
                // call tries the download again.
                if (traj != null && traj.size() > 0) {
                    loadedCountries.add(country);
                    reportCache.setAvgSpeedChecks(traj);
                    return true;
                }

            } catch (IOException e) {
                new StringBuilder("Exception getting trajectcontroles (country=").append(countryCode).append("): ").append(e);
            }
        }

        return false;

    }


    /**
     * Body of the tasks that onStarted queues on the executor.
     */
    private void checkNow(Integer country) {
        refreshReports(country);
    }


    /**
     * Returns null when no file named after the country code exists or it can't be opened;
     * otherwise it returns the parser's map, which can hold entries for every country found in
     * that file.
     */
    private Map<Integer, List<AvgSpeedCheck>> scheduleCheck(Integer country) {

        boolean fileExists = false;

        for (String fileName : context.fileList()) {
            if (fileName.equals(Countries.getCode(country))) {
                fileExists = true;
                break;
            }
        }

        if (fileExists) {
            InputStream file;
            try {
                file = context.openFileInput(Countries.getCode(country));
            } catch (FileNotFoundException e) {
                new StringBuilder("Trajectcontroles file not found: ").append(e);
                return null;
            }

            return parser.parseTrajectories(file);
        }

        return null;
    }


    @Override
    public final long getIntervalMillis() {
        return TimeUnit.MINUTES.toMillis(5);
    }


    @Override
    public final int getCycleLength() {
        return 0;
    }


    @Override
    public final void onStarted() {

        // Read once here; each queued task re-reads the preference itself when it runs.
        Map<String, String> downloadList = JsonStringMapKt.parseJsonMap(lastDownloadPref.getString(context));

        for (Integer country : Countries.getSupportedCountryIds()) {
            boolean loadTraject = true;

            if (downloadList.containsKey(Countries.getCode(country))) {
                // Math.abs also treats a stored time far in the future as stale; e.g. a download
                // 40 days ago gives 40 > 30 and a refresh is queued, while 10 days ago skips the
                // country.
                long lastModified = Long.parseLong(downloadList.get(Countries.getCode(country)));

                // Only load if cache is older then 30 days
                loadTraject = Math.abs(System.currentTimeMillis() - lastModified) > TimeUnit.DAYS.toMillis(30);
            }

            if (loadTraject) {
                // Each country gets its own task, and countries with no recorded download are
                // always queued.
                executor.execute(() -> checkNow(country));
            }
        }
    }
}
