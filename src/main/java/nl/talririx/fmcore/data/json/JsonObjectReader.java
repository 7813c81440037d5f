/*
 * Drains a stream into UTF-8 text and parses it as a JSON object, turning every failure into null.
 * The stream is consumed and closed in every case.
 */
package nl.talririx.fmcore.data.json;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a whole stream as one JSON object.
 */
public final class JsonObjectReader {

    /**
     * Returns null when the stream is null, cannot be read or holds no JSON object.
     */
    public static JSONObject read(InputStream stream) {
        String text = readText(stream);
        if (text == null) {
            return null;
        }
        try {
            // Valid JSON that is not an object, such as an array, throws here and so gives null.
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * readObject and readJson are instance forms of read with the same result.
     */
    public JSONObject readObject(InputStream stream) {
        return read(stream);
    }

    public JSONObject readJson(InputStream stream) {
        return read(stream);
    }

    /**
     * The stream's UTF-8 text, or null when it is null or reading fails. The stream is closed.
     */
    static String readText(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Bytes are decoded only once at the end, so a UTF-8 character split across two reads
            // still decodes correctly. For example, a 10,000-byte body may take reads of 4096,
            // 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = stream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            return output.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }
}
