/*
 * Holds one language and text pair; optString leaves an empty string rather than null when a key
 * is missing.
 */
package landeto.cits.sdk.core.model.response.generalObjects;

import org.json.JSONObject;

/**
 * One free text in one language, e.g. {"lang": "nl", "text": "..."}.
 */
public class FreeTextWhat {

    public String lang;
    public String text;

    public FreeTextWhat(JSONObject json) {
        lang = json.optString("lang");
        text = json.optString("text");
    }
}
