/*
 * Parses a signalled lane from JSON. The status string is mapped onto the Status enum, maneuvers
 * become a list, and estimatedEnd and waitMotivation are read as plain strings.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignaledLane {

    public Status status;
    public String waitMotivation;
    public String estimatedEnd;
    public List<Maneuver> maneuvers;

    public SignaledLane() {

    }

    public SignaledLane(JSONObject json) throws JSONException {

        // status stays null when the key holds a string that matches no Status value, and also
        // when the key is missing.
        if (json.has("status"))
            status = Status.fromString(json.getString("status"));

        if (json.has("maneuvers")) {
            JSONArray maneuversJSON = json.getJSONArray("maneuvers");
            // An empty maneuvers array leaves the list null, the same as a missing key.
            if (maneuversJSON.length() > 0) {
                maneuvers = new ArrayList<>();
                for (int i = 0; i < maneuversJSON.length(); i++) {
                    maneuvers.add(new Maneuver(maneuversJSON.getJSONObject(i)));
                }
            }
        }

        // Both fields default to empty strings, not null, when absent.
        estimatedEnd = json.optString("estimatedEnd");
        waitMotivation = json.optString("waitMotivation");
    }

    public enum Status {
        OFF("off"),
        DARK("dark"),
        GREEN("green"),
        AMBER("amber"),
        AMBER_FLICKER("amberFlicker"),
        RED("red");

        private String value;

        Status(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        /**
         * Matching ignores case, so "GREEN" and "amberflicker" both resolve. Unknown input returns
         * null, and so does null input, because equalsIgnoreCase(null) is false.
         */
        public static Status fromString(String value) {
            for (Status status : values()) {
                if (status.getValue().equalsIgnoreCase(value))
                    return status;
            }

            return null;
        }
    }
}
