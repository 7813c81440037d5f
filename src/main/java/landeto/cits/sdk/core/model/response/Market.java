/*
 * Market event model: TYPE names the event, and the response constructor defers entirely to
 * BaseEvent.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Market extends BaseEvent {
  public static final String TYPE = "Market";

  public Market() {
  }

  public Market(JSONObject response) throws JSONException {
    super(response);
  }
}
