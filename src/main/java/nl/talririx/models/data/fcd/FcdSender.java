/*
 * Queues JSON entries in pending and posts them as one batch to a URL taken from the config,
 * together with the install id, road and direction, journey distance, a location geohash and a
 * timestamp. setActive starts a fixed-rate timer at the project's interval and delays deactivation
 * by a retry count. Both the timer and flush call sendPending. queueLock guards the batch while it
 * is built, sent and cleared, and timerLock guards only the timer field.
 */
package nl.talririx.models.data.fcd;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.InstallSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FcdSender {
    final Context context;
    /**
     * Held by sendPending and flush around every read and clear of pending and the start location.
     */
    public final Object queueLock = new Object();
    public final FcdProject project;
    final WebserviceClient sender;
    public final DateFormat dateFormat;
    public Location reportLocation;
    private Timer timer;
    private final Object timerLock = new Object();
    public List<JSONObject> pending = new ArrayList<>();
    public boolean active = false;
    /**
     * The straight-line distance between these two is sent as d; startLocation is reset after
     * every send while endLocation is kept.
     */
    public Location startLocation, endLocation;
    /**
     * Inactive updates still tolerated before setActive(false) really deactivates; it is set back
     * to 2 on each activation.
     */
    private int retriesLeft = 2;

    public FcdSender(Context context, FcdProject project) {
        this.context = context;
        this.project = project;
        sender = SharedWebserviceClient.getInstance(context);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        dateFormat = df;
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Does nothing when the queue is empty; otherwise sends every queued entry in one request and
     * then empties the queue whether or not the post succeeded.
     */
    private void sendPending() {
        synchronized (queueLock) {
            if (pending.size() > 0) {
                JSONObject mapdata = new JSONObject();

                String road = null;
                SortOrder reference = null;

                GeoHash geohash = null;
                // -1 marks an unknown distance, so d is only sent when both the start and the end
                // location are set.
                float journeyLength = -1;
                if (startLocation != null && endLocation != null)
                    journeyLength = startLocation.distanceTo(endLocation);

                String url = null;

                try {
                    // all pending entries
                    mapdata.put("i", new JSONArray(pending));

                    String fcdProject = project.name;

                    // accumulate additional data and add when not empty / -1
                    road = NavigationState.getRoadName();
                    reference = NavigationState.getDirection();
                    String installId = InstallSession.getInstallId(context);
                    mapdata.put("sid", installId);

                    // The road name and its direction ordinal go out together, and only when a
                    // road name is known.
                    if (!TextUtils.isEmpty(road)) {
                        mapdata.put("w", road);
                        mapdata.put("r", reference.ordinal());
                    }
                    if (journeyLength != -1) mapdata.put("d", journeyLength);
                    if (reportLocation != null) {
                        geohash = GeoHash.fromCoordinates(reportLocation.getLatitude(), reportLocation.getLongitude(), 5);
                        mapdata.put("g", geohash.toHashString());
                    }

                    mapdata.put("u", 0);
                    mapdata.put("v", "9.1");

                    mapdata.put("ud", dateFormat.format(new Date()));

                    mapdata.put("p", fcdProject);
                    if (project.countEnabled) {
                        // With counting on, the stored counter for this project plus one is sent
                        // under the key #.
                        int counter = AppPreferences.getInt(context, FcdProject.counterFor(project.name)) + 1;
                        mapdata.put("#", counter);
                    }
                } catch (JSONException ex) {
                    new StringBuilder("Exception converting location to JSON: ").append(ex);
                }

                // encode all stuff
                String parameters = "data=" + mapdata.toString();

                // package and send
                try {
                    url = ConfigHolder.getStringProvider().getSubtitle(context);
                    sender.post(url, parameters);
                } catch (IOException ex) {
                    new StringBuilder("IOException while sending fcd data for project ").append(project.name).append(": ").append(ex.toString());
                }
                // Runs after both try blocks, so the queue is cleared even when JSON building or
                // posting failed.
                pending.clear();
                startLocation = null;
            }
        }
    }

    /**
     * Cancels any running timer first so no further scheduled sends start, then sends whatever is
     * queued on the shared AsyncTask thread pool.
     */
    public final void flush() {
        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        synchronized (queueLock) {
            if (pending.size() > 0) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        sendPending();
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Activation resets the retry count, flushes leftovers and schedules sendPending every
     * interval seconds, with the first run one interval from now; an interval of 30 gives 30000
     * ms. After that, the third false call deactivates and flushes, because the first two only
     * lower retriesLeft from 2 to 0. A true call while already active changes nothing, not even
     * the count.
     */
    public final void setActive(boolean activeNew) {
        if (activeNew && !active) {
            active = true;
            retriesLeft = 2;
            flush();
            int rate;
            synchronized (timerLock) {
                rate = project.interval;
                timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        sendPending();
                    }
                }, rate * 1000, rate * 1000);
            }
            if (project.countEnabled) {
                HmpHistory.getSeenKeys().add(project.name);
            }
        } else if (!activeNew && active) {
            // stay active for a few more inactive updates before stopping
            if (retriesLeft <= 0) {
                active = false;
                flush();
            } else {
                retriesLeft--;
            }
        }
    }
}
