/*
 * Starts background requests for the number of other users ahead of the current location and
 * publishes a parsed count. alert starts a UsersAheadRequest only when all of its conditions hold.
 * parseUsersAhead sums a JSON reply and passes the total to setSpeedLimit. setSpeedLimit stores
 * the total in usersAhead, posts it on the users-ahead bus and stamps the inherited timestamp.
 */
package nl.talririx.managers.usersahead;

import android.content.Context;
import android.location.Location;

import nl.talririx.fmcore.alert.Alert;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.util.InstallSession;
import nl.talririx.logging.TagLogger;

import org.jetbrains.anko.AsyncKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsersAheadManager extends Alert {

    public static final UsersAheadManager INSTANCE = new UsersAheadManager();

    private static int usersAhead;

    private UsersAheadManager() {
    }

    @Override
    public void alert(@NotNull Context ctx, @Nullable Location location, @Nullable String storedHash) {
        if (location != null && storedHash != null && !storedHash.isEmpty()) {
            // Besides a non-empty hash, the fallback flag from InstallSession, the inherited
            // enabled flag and a location bearing are all required; otherwise no request starts.
            if (InstallSession.shouldUseFallback() && enabled && location.hasBearing()) {
                AsyncKt.doAsync(this, new UsersAheadRequest(storedHash, location, ctx));
            }
        }
    }

    @Override
    public void setSpeedLimit(int usersAhead) {
        UsersAheadManager.usersAhead = usersAhead;
        RoadBuses.getBusUsersAhead().post(Integer.valueOf(usersAhead));

        timestamp = System.currentTimeMillis();
        TagLogger.checkTag(this, "Updated users ahead: " + usersAhead);
    }

    public void parseUsersAhead(JSONArray jsonArray) {
        int countTo = 0;
        try {
            // Each element's "u" string is parsed and added, and a missing key counts as 0. For
            // example, [{"u":"3"},{},{"u":"2"}] gives 5, and an empty array gives 0.
            for (int i = 0, jsonArrayLength = jsonArray.length(); i < jsonArrayLength; i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);

                int count = 0;

                if (jsonResult.has("u")) {
                    count = Integer.parseInt(jsonResult.getString("u"));
                }

                countTo = countTo + count;
            }

        } catch (JSONException ignored) {
        }

        // A JSONException ends the loop early, and the partial sum reached so far is still
        // published here. A non-numeric "u" instead throws NumberFormatException, which the catch
        // does not cover, so no count is posted.
        setSpeedLimit(countTo);
    }
}
