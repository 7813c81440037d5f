/*
 * Parses a stream's text as a JSON array through JsonObjectReader.readText, so the stream is
 * always closed and a read or parse failure gives null instead of an exception.
 */
package nl.talririx.fmcore.data.json;

import org.json.JSONArray;

import java.io.InputStream;

/**
 * Reads a whole stream as one JSON array.
 */
public final class JsonArrayReader {

    /**
     * Returns null when the stream is null, cannot be read or holds no JSON array.
     */
    public static JSONArray readArray(InputStream stream) {
        String text = JsonObjectReader.readText(stream);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Instance form of readArray, for callers that hold a reader object.
     */
    public JSONArray read(InputStream stream) {
        return readArray(stream);
    }
}
