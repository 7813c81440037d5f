/*
 * Holds a static string helper; the class cannot be instantiated.
 */
package nl.talririx.fmcore.util;

import java.util.Locale;

public final class TextUtil {
    private TextUtil() {
    }

    /**
     * The text with its first character in upper case; null gives an empty string.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // Only the first char changes, using the default locale's case rules, and the rest is kept
        // as is. For example, "road" gives "Road".
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
