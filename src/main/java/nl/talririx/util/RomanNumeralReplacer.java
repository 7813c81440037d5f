/*
 * Rewrites Roman numerals inside text as decimal numbers, so "Lane XIV." becomes "Lane 14.",
 * converting each numeral with RomanNumeralConverter.
 */
package nl.talririx.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import java.util.Iterator;

public final class RomanNumeralReplacer {
    public static final String replaceRomanNumerals(String str) {
        Intrinsics.checkParameterIsNotNull(str, "$receiver");
        // Every group is optional, so the pattern also matches empty text at many positions. It
        // has no M. It skips runs right after a slash and needs whitespace, listed punctuation or
        // the end after a run.
        Regex romanPattern = new Regex("(?<!/)((CM|CD)|(D)?(C){0,3})((XC|XL)|(L)?(X){0,3})((IX|IV)|(V)?(I){0,3})(?=(\\s|[\\.,;:-])|$)", kotlin.text.RegexOption.IGNORE_CASE);
        CharSequence input = str;
        Intrinsics.checkParameterIsNotNull(input, "input");
        Iterator iterator = romanPattern.findAll(input, 0).iterator();
        while (iterator.hasNext()) {
            MatchResult match = (MatchResult) iterator.next();
            if (!Intrinsics.areEqual((Object) match.getValue(), (Object) "")) {
                RomanNumeralConverter romanNumeralConverter = RomanNumeralConverter.INSTANCE;
                // Each match is replaced wherever it stands as a whole word. The iterator keeps
                // walking the matches found in the original input, not those in the rewritten
                // text.
                str = new Regex("\\b" + match.getValue() + "(?=(\\s|[\\.,;:-])|$)", kotlin.text.RegexOption.IGNORE_CASE).replace(str, RomanNumeralConverter.toArabic(match.getValue()));
                if (!romanPattern.containsMatchIn(str)) {
                    break;
                }
            }
        }
        return str;
    }
}
