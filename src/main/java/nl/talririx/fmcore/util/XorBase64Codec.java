/*
 * Reversibly masks strings by XOR with a fixed key and carries them as URL-safe Base64. Because
 * XOR is its own inverse, decodeString undoes encodeString with the same key.
 */
package nl.talririx.fmcore.util;

import android.content.Context;
import android.util.Base64;

/**
 * XORs strings with a fixed key and encodes them as URL-safe Base64, and back.
 */
public final class XorBase64Codec {

    private static byte[] xorBytes(byte[] bytes, byte[] keys) {
        byte[] resultArray = new byte[bytes.length];
        for (int index = 0; index < bytes.length; index++) {
            // The key repeats cyclically when it is shorter than the data.
            resultArray[index] = (byte) (bytes[index] ^ keys[index % keys.length]);
        }
        return resultArray;
    }

    public static String decodeStringResource(Context context, int resourceName) {
        String encryptedBase64String = context.getString(resourceName);
        return decodeString(encryptedBase64String);
    }

    public static String encodeString(String string) {
        // Flag 8 is Base64.URL_SAFE; whitespace such as line breaks is stripped from the output.
        return Base64.encodeToString(xorBytes(string.getBytes(), "XOR_KEY_PLACEHOLDER".getBytes()), 8).replaceAll("\\s", "");
    }

    public static String decodeString(String string) {
        // Decodes with the same URL-safe flag before reapplying the XOR.
        return new String(xorBytes(Base64.decode(string, 8), "XOR_KEY_PLACEHOLDER".getBytes()));
    }
}
