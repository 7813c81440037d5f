/*
 * Parses a flat JSON object into a map of string values, returning an empty map for null or empty
 * input.
 */
package nl.talririx.fmcore.extensions;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStringMapKt {
	public static final Map<String, String> parseJsonMap(String json) {
		HashMap hashMap = new HashMap();
		if (TextUtils.isEmpty(json)) {
			return hashMap;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next().toString();
				hashMap.put(key, jsonObject.getString(key));
			}
		} catch (JSONException ignored) {
		}
		return hashMap;
	}
}
