/*
 * Manifestation event model whose JSON constructor calls BaseEvent with the response and adds no
 * parsing of its own.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Manifestation extends BaseEvent {
  public static final String TYPE = "Manifestation";

  public Manifestation() {
  }

  public Manifestation(JSONObject response) throws JSONException {
    super(response);
  }
}
