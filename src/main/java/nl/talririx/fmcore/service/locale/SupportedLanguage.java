/*
 * Lists the app's languages, each with a language and a country code, and maps between them, Java
 * Locales and the active flavor. Which languages are offered depends on the flavor: LUXEMBOURGISH
 * only under RTL. The lookup and listing methods skip languages that are not available.
 */
package nl.talririx.fmcore.service.locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.flavor.Flavor;

/***
 * This enum defines the supported languages.
 *
 * All languages have an associated country code as well.
 */
public enum SupportedLanguage {
    DUTCH("nl", "nl"),
    ENGLISH("en", "gb"),
    FRENCH("fr", "be"),
    GERMAN("de", "de"),
    LUXEMBOURGISH("lb", "lu");

    public final Locale locale;
    public final String languageCode;
    public final String countryCode;

    /**
     * The constants are built once, when the enum class loads, so the flavor is read at that
     * moment and not again. Under TOURING, DUTCH becomes nl-BE instead of nl-NL.
     */
    SupportedLanguage(String language, String country) {
        if(ConfigHolder.getFlavor().isTouring() && language.equals("nl")) {
            country = "be";
        }

        languageCode = language;
        countryCode = country;
        locale = new Locale(language, country);
    }

    public final Locale getLocale() {
        return locale;
    }

    public final String getLanguageCode() {
        return languageCode;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * Lower-cases the language and upper-cases the country, e.g. ENGLISH gives "en" + "-" + "GB" =
     * "en-GB".
     */
    public final String getLanguageTag() {
        return locale.getLanguage().toLowerCase()
                + "-"
                + locale.getCountry().toUpperCase();
    }

    /***
     * This gets the default language for the current Flavour.
     * If no given Flavour is found the Englsh language is returned.
     *
     *
     * @return The default Language for the current Flavour
     */
    public static SupportedLanguage defaultForFlavor() {
        final Flavor flavor = ConfigHolder.getFlavor();
        switch (flavor) {
            case TOURING:
            case TALRIRIX:
                // Both TOURING and TALRIRIX default to DUTCH.
                return DUTCH;
            case RTL:
                return LUXEMBOURGISH;
            // Any other flavor gets ENGLISH.
            default:
                return ENGLISH;
        }
    }

    /**
     * A null locale falls back to the flavor default. Otherwise only the language part is matched,
     * so a French locale for Canada still maps to FRENCH.
     */
    public static SupportedLanguage fromLocale(final Locale locale) {
        if (locale == null)
            return defaultForFlavor();
        return fromLanguageCode(locale.getLanguage());
    }

    /**
     * Returns the first available constant whose language code matches, ignoring case, or null
     * when none matches, e.g. "lb" under any flavor other than RTL.
     */
    public static SupportedLanguage fromLanguageCode(final String languageCode) {

        for (final SupportedLanguage l : SupportedLanguage.values()) {
            if(isAvailable(l)) {
                if (l.languageCode.equalsIgnoreCase(languageCode)) {
                    return l;
                }
            }
        }

        return null;
    }

    /**
     * Keeps enum declaration order, so DUTCH comes first and LUXEMBOURGISH, when present, comes
     * last.
     */
    public static List<SupportedLanguage> getAvailable() {
        List<SupportedLanguage> availabeLanguages=new ArrayList<>();
        for (SupportedLanguage lang : SupportedLanguage.values()) {
            if(isAvailable(lang)) {
                availabeLanguages.add(lang);
            }
        }
        return availabeLanguages;
    }

    /**
     * Every language is available except LUXEMBOURGISH, which is available only when the flavor is
     * RTL.
     */
    public static boolean isAvailable(SupportedLanguage lang) {
        return (lang != LUXEMBOURGISH || ConfigHolder.getFlavor().isRtl()) ;
    }

}
