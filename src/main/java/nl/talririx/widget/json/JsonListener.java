/*
 * Receives a JSON object, either alone or together with an integer status code.
 */
package nl.talririx.widget.json;

import org.json.JSONObject;

public interface JsonListener {

    void onJsonReceived(JSONObject object);

    void onJsonReceivedWithStatus(JSONObject object, int statusCode);

}
