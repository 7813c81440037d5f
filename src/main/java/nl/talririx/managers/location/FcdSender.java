/*
 * Collects queued location JSON objects and, on flush, posts them as a single form-encoded JSON
 * payload to the host for the current session mode, then clears the queue. The payload also
 * carries the install id, road name and direction, distance travelled, a geohash of the latest
 * location, a UTC date stamp and a users-ahead flag. A reply that is not empty is parsed as a JSON
 * array and passed to UsersAheadManager. Subclasses must set context, httpClient and dateFormat
 * before flush runs.
 */
package nl.talririx.managers.location;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.alert.Alert;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.managers.usersahead.UsersAheadManager;
import nl.talririx.util.InstallSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FcdSender {
    public Location previousLocation;
    public Context context;
    public DateFormat dateFormat;
    public nl.talririx.fmcore.network.WebserviceClient httpClient;
    public Location latestLocation;
    public Location currentLocation;
    public List<JSONObject> pendingData = new ArrayList();

    /**
     * Synchronized on this instance and does nothing when the queue is empty. A failed first post
     * gets up to two more tries, each after a 2 s pause, and the queue is cleared whether or not
     * any post succeeded.
     */
    public final synchronized void flush() {
        if (this.pendingData.size() > 0) {
            String.format("Sending gps data. Size [%s]", Integer.valueOf(this.pendingData.size()));
            JSONObject rootObj = new JSONObject();
            float distanceM = -1.0f;
            if (!(this.previousLocation == null || this.currentLocation == null)) {
                // distanceTo gives metres, and the division turns that into kilometres, e.g. 2500
                // m becomes 2.5. The value stays -1 when either location is missing, and then "d"
                // is left out.
                distanceM = this.previousLocation.distanceTo(this.currentLocation) / 1000.0f;
            }
            try {
                rootObj.put("i", new JSONArray(this.pendingData));
                String roadName = NavigationState.getRoadName();
                SortOrder roadOrder = NavigationState.getDirection();
                // With no known direction, the latest bearing chooses one: no location or a
                // bearing of 180 or less gives ASCENDING, while 200 gives DESCENDING.
                if (roadOrder.equals(SortOrder.UNKNOWN)) {
                    if (this.latestLocation == null || this.latestLocation.getBearing() <= 180.0f) {
                        roadOrder = SortOrder.ASCENDING;
                    } else {
                        roadOrder = SortOrder.DESCENDING;
                    }
                }
                rootObj.put("sid", InstallSession.getInstallId(this.context));
                // Road name and direction are sent only together, and the direction goes as the
                // enum ordinal, so reordering SortOrder changes the value sent.
                if (!TextUtils.isEmpty(roadName)) {
                    rootObj.put("w", roadName);
                    rootObj.put("r", roadOrder.ordinal());
                }
                if (distanceM >= 0.0f) {
                    rootObj.put("d", (double) distanceM);
                }
                if (this.latestLocation != null) {
                    rootObj.put("g", GeoHash.fromCoordinates(this.latestLocation.getLatitude(), this.latestLocation.getLongitude(), 5).toHashString());
                }
                rootObj.put("v", "9.1");
                rootObj.put("ud", this.dateFormat.format(new Date()));
                Alert usersAheadAlert = UsersAheadManager.INSTANCE;
                // 1 only when the last update is at least 20 s old, the app is not enabled and the alert is enabled
                rootObj.put("u", (Math.abs(System.currentTimeMillis() - usersAheadAlert.timestamp) >= 20000 && !TalririxApplication.isAppEnabled() && usersAheadAlert.enabled) ? 1 : 0);
            } catch (JSONException e) {
                // A JSON error is swallowed, and whatever was put so far is still sent.
                String str = "Exception building JSON data:" + " " + e;
            }
            String data = "data=" + rootObj.toString();
            try {
                postData(data);
            } catch (IOException e2) {
                postWithRetry(data, true);
            }
            this.pendingData.clear();
            // Reset so the next distance is measured from a location set after this flush.
            this.previousLocation = null;
        }
    }

    private void postData(String data) throws IOException {
        // The post target is looked up through the string provider, using the current session mode
        // as the id.
        String activeHost = ConfigHolder.getStringProvider().getTitleById(this.context, SessionSettings.getMode());
        String responseString = this.httpClient.post(activeHost, data);
        if (!TextUtils.isEmpty(responseString)) {
            try {
                UsersAheadManager.INSTANCE.parseUsersAhead(new JSONArray(responseString));
            } catch (JSONException e) {
                String str = "JSONException while sending fcd data:" + " " + e;
            }
        }
    }

    // Waits 2 s and posts again; when retry is set, one more attempt follows a failure.
    private void postWithRetry(final String data, boolean retry) {
        try {
            // Blocks the thread running flush while its lock is held. An interrupt only cuts the
            // pause short, and the post still runs.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            String str = "Exception sleeping thread:" + " " + e;
        }
        try {
            postData(data);
        } catch (IOException e2) {
            if (retry) {
                postWithRetry(data, false);
            }
        }
    }
}
