/*
 * Event model with no fields of its own; its JSON constructor delegates all parsing to BaseEvent
 * and adds nothing.
 */
package landeto.cits.sdk.core.model.response;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TestMessage extends BaseEvent {
    public static final String TYPE = "TestMessage";

    public TestMessage(JSONObject json) throws JSONException {
        super(json);
    }

    public TestMessage() {

    }
}
