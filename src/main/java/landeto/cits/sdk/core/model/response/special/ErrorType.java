/*
 * Parses an error message from JSON into a BaseEvent that carries a TypeOfError category and an
 * optional message text. The "errorType" string is matched against the enum without regard to
 * case, and any value it does not recognise becomes Unknown.
 */
package landeto.cits.sdk.core.model.response.special;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorType extends BaseEvent {

    public static final String TYPE = "ErrorType";

    public TypeOfError typeOfError;
    public String errorMessage;

    public enum TypeOfError {
        ErrorJSONContents("ErrorJSONContents"),
        ErrorFuturePosition("ErrorFuturePosition"),
        ErrorPositionTooOld("ErrorPositionTooOld"),
        ErrorClientUnregistered("ErrorClientUnregistered"),
        ErrorPositionOutOfBounds("ErrorPositionOutOfBounds"),

        Unknown("");

        private String type = "";

        TypeOfError(String type) {
            this.type = type;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose string matches
         * ignoring case, so "errorpositiontooold" gives ErrorPositionTooOld and an unrecognised
         * value gives Unknown.
         */
        public static TypeOfError fromString(String type) {
            for (TypeOfError vle : TypeOfError.values()) {
                if (vle.type.equalsIgnoreCase(type)) {
                    return vle;
                }
            }
            return Unknown;
        }
    }

    public ErrorType() {}

    public ErrorType(JSONObject object) throws JSONException {
        type = object.getString("type");
        typeOfError = TypeOfError.fromString(object.getString("errorType"));
        // optString gives an empty string when "error" is absent, while a missing "type" or
        // "errorType" makes the getString calls above throw JSONException.
        errorMessage = object.optString("error");
    }

}
