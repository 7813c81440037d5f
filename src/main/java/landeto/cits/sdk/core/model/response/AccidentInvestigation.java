/*
 * AccidentInvestigation event model with no fields of its own, so all parsing happens in
 * BaseEvent, whose JSONException reaches the caller.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentInvestigation extends BaseEvent {
  public static final String TYPE = "AccidentInvestigation";

  public AccidentInvestigation() {
  }

  public AccidentInvestigation(JSONObject response) throws JSONException {
    super(response);
  }
}
