package evtavo;

import java.util.Locale;

public class UnitsFormatter
{
    public static String format(double value, UnitsFormatter$Unit unit, Locale locale, UnitsFormatter$FormatWidth formatWidth)
    {
        // The native side receives ordinals, so reordering Unit or FormatWidth changes what gets
        // formatted.
        return format(value, unit.ordinal(), localeToString(locale), formatWidth.ordinal());
    }

    private static String localeToString(Locale locale)
    {
        // Builds a tag such as "language-COUNTRY", or just the language when no country is set.

        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Script and variant are dropped, e.g. "en-GB" for British English.
        return country.isEmpty() ? language : language + "-" + country;
    }

    private static native String format(double value, int unit, String bcp47LanguageTag, int formatWidth);
}
