/*
 * Converts a Roman numeral string to its decimal value as text. Any input that is not a
 * well-formed numeral is returned unchanged.
 */
package nl.talririx.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class RomanNumeralConverter {
    public static final RomanNumeralConverter INSTANCE = new RomanNumeralConverter();

    private RomanNumeralConverter() {
    }

    public static String toArabic(String romanInput) {
        Intrinsics.checkParameterIsNotNull(romanInput, "romanInput");
        // The anchored, case-insensitive pattern accepts numerals up to MMMMCMXCIX, which is 4999.
        // It also accepts the empty string, which skips the loop and returns "0".
        if (!new Regex("^M{0,4}(CM|CD|D?C{0,3})(XC|XL|L?X{0,3})(IX|IV|V?I{0,3})$", kotlin.text.RegexOption.IGNORE_CASE).containsMatchIn(romanInput)) {
            return romanInput;
        }
        kotlin.Pair[] numerals = new kotlin.Pair[]{new kotlin.Pair<>('M', 1000), new kotlin.Pair<>('D', Integer.valueOf(500)), new kotlin.Pair<>('C', 100), new kotlin.Pair<>('L', 50), new kotlin.Pair<>('X', 10), new kotlin.Pair<>('V', 5), new kotlin.Pair<>('I', 1)};
        int length = romanInput.length();
        int total = 0;
        // previous holds the last letter's value until the next letter shows whether it is added
        // or subtracted.
        int previous = 0;
        for (int charIndex = 0; charIndex < length; charIndex++) {
            char charAt = romanInput.charAt(charIndex);
            int numeralCount = numerals.length;
            // Compares the uppercased letter with all seven pairs. A valid letter matches exactly
            // one of them.
            for (int numeralIndex = 0; numeralIndex < numeralCount; numeralIndex++) {
                kotlin.Pair numeral = numerals[numeralIndex];
                char charValue = ((Character) numeral.getFirst()).charValue();
                int intValue = ((Number) numeral.getSecond()).intValue();
                if (Character.toUpperCase(charAt) == charValue) {
                    // A smaller value before a larger one is subtracted
                    int lastValue = previous;
                    if (previous == 0 || previous >= intValue) {
                        total = lastValue + total;
                    } else {
                        total -= lastValue;
                    }
                    previous = intValue;
                }
            }
        }
        return String.valueOf(total + previous);
    }
}
