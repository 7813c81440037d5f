package nl.talririx.util;

import c.e.b.l;
import c.i.k;

public final class RomanNumeralConverter {
    public static final RomanNumeralConverter INSTANCE = new RomanNumeralConverter();

    private RomanNumeralConverter() {
    }

    /**
     * Returns the input unchanged unless the whole string is a Roman numeral in any case, up to
     * MMMM. An empty string also matches and yields "0".
     */
    public static String toArabic(String str) {
        l.b(str, "romanInput");
        if (!new k("^M{0,4}(CM|CD|D?C{0,3})(XC|XL|L?X{0,3})(IX|IV|V?I{0,3})$", c.i.p.IGNORE_CASE).b((CharSequence) str)) {
            return str;
        }
        c.i_2[] numerals = new c.i_2[]{new c.i_2<>('M', 1000), new c.i_2<>('D', Integer.valueOf(500)), new c.i_2<>('C', 100), new c.i_2<>('L', 50), new c.i_2<>('X', 10), new c.i_2<>('V', 5), new c.i_2<>('I', 1)};
        int length = str.length();
        int total = 0;
        int previous = 0;
        for (int charIndex = 0; charIndex < length; charIndex++) {
            char charAt = str.charAt(charIndex);
            int numeralCount = numerals.length;
            for (int numeralIndex = 0; numeralIndex < numeralCount; numeralIndex++) {
                c.i_2 numeral = numerals[numeralIndex];
                char charValue = ((Character) numeral.a).charValue();
                int intValue = ((Number) numeral.b).intValue();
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
        // The last numeral is still held in previous and is added here.
        return String.valueOf(total + previous);
    }
}
