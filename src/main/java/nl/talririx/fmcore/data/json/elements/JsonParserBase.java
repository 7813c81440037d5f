/*
 * Supplies the static readers that every row parser in this package uses to pull typed values out
 * of positional JSON arrays. Each reader maps a JSON null to null or to a default, and otherwise
 * lets org.json throw JSONException for a missing index or a wrong type. findLocalizedArray and
 * unescapeHtml back the shared text step of the parsers: pick the array for the device language,
 * then decode a few HTML entities in the chosen strings.
 */
package nl.talririx.fmcore.data.json.elements;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonParserBase<T> {
    protected static String getString(JSONArray array, int index) throws JSONException {
        return array.isNull(index) ? null : array.getString(index);
    }

    /**
     * Never returns null: a null or absent list gives an empty list, while a JSON null inside the
     * list is added as a null entry.
     */
    protected static List<String> getStringList(JSONArray array, int index) throws JSONException {
        List<String> stringList = new ArrayList<>();
        if (!array.isNull(index)) {
            JSONArray arrayList = getArray(array, index);
            if (arrayList != null) {
                for (int i = 0; i < arrayList.length(); i++) {
                    stringList.add(getString(arrayList, i));
                }
            }
        }

        return stringList;
    }

    protected static Integer getInteger(JSONArray array, int index) throws JSONException {
        return array.isNull(index) ? null : array.getInt(index);
    }

    protected static Double getDouble(JSONArray array, int index) throws JSONException {
        return array.isNull(index) ? null : array.getDouble(index);
    }

    protected static Float getFloat(JSONArray array, int index) throws JSONException {
        return getFloatOrDefault(array, index, null);
    }

    protected static Float getFloatOrDefault(JSONArray array, int index, Float def) throws JSONException {
        // getDouble cannot return null here because the null case is handled first, so the
        // unboxing is only reached for a real value.
        return array.isNull(index) ? def : Float.valueOf(getDouble(array, index).floatValue());
    }

    protected static Boolean getIntBoolean(JSONArray array, int index) throws JSONException {
        // Never returns null: JSON null gives false, 1 gives true, and any other integer such as 0
        // or 2 gives false.
        return array.isNull(index) ? false : getInteger(array, index) == 1;
    }

    protected static JSONArray getArray(JSONArray array, int index) throws JSONException {
        // Returns null only for JSON null; a non-array value still throws JSONException.
        return array.isNull(index) ? null : array.getJSONArray(index);
    }

    // Localized entries start at index 2; each one begins with its language code
    protected static JSONArray findLocalizedArray(final JSONArray array) throws JSONException {
        String locale;
        JSONArray localeArr;
        // The first matching array wins; a non-array entry at index 2 or later throws through
        // getArray and aborts the whole lookup.
        for (int i = 2; i < array.length(); i++) {
            if ((localeArr = getArray(array, i)) == null) continue;

            locale = getString(localeArr, 0);
            // The match is case-insensitive against the default locale's language, so a code "NL"
            // matches "nl"; an empty or null code is skipped.
            if (!TextUtils.isEmpty(locale) && locale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                return localeArr;
            }
        }
        return null;
    }

    /**
     * "&amp;" is replaced first, so "&amp;lt;" ends as "<" rather than "&lt;". Null input returns
     * null.
     */
    protected static String unescapeHtml(String input) {
        if (input != null) {
            // Only these five entities are decoded; any other entity stays as written.
            return input
                    .replace("&amp;", "&")
                    .replace("&gt;", ">")
                    .replace("&lt;", "<")
                    .replace("&quot;", "\"")
                    .replace("&#39;", "'");
        }
        return input;
    }
}
