package nl.talririx.util;

import c.e.b.l;
import c.i.i;
import c.i.k;
import c.i.k$a;
import c.i.k$b;

import java.util.Iterator;

public final class RomanNumeralReplacer {
    /**
     * Converts standalone Roman numerals to Arabic digits where they are followed by whitespace,
     * punctuation from the set or end of text. A numeral right after a slash is left as it is.
     */
    public static final String replaceRomanNumerals(String str) {
        l.b(str, "$receiver");
        k romanPattern = new k("(?<!/)((CM|CD)|(D)?(C){0,3})((XC|XL)|(L)?(X){0,3})((IX|IV)|(V)?(I){0,3})(?=(\\s|[\\.,;:-])|$)", c.i.p.IGNORE_CASE);
        CharSequence input = str;
        l.b(input, "input");
        c.e.a.a_2 seedFunction = (c.e.a.a_2) new k$a(romanPattern, input);
        c.e.a.b_2 nextFunction = (c.e.a.b_2) k$b.a;
        l.b(seedFunction, "seedFunction");
        l.b(nextFunction, "nextFunction");
        Iterator iterator = ((c.h.e_2) new c.h.d_2<>(seedFunction, nextFunction)).a();
        while (iterator.hasNext()) {
            i match = (i) iterator.next();
            // Empty matches are skipped; every part of the pattern is optional, so they occur.
            if (!l.a((Object) match.a(), (Object) "")) {
                RomanNumeralConverter romanNumeralConverter = RomanNumeralConverter.INSTANCE;
                // Replaces every whole-word occurrence of this numeral in the text, not only the
                // current match.
                str = new k("\\b" + match.a() + "(?=(\\s|[\\.,;:-])|$)", c.i.p.IGNORE_CASE).a((CharSequence) str, RomanNumeralConverter.toArabic(match.a()));
                if (!romanPattern.b((CharSequence) str)) {
                    break;
                }
            }
        }
        return str;
    }
}
