/*
 * Picks the app language and applies it to contexts. getLanguage resolves the language from stored
 * locale preferences and falls back to the flavor default. wrapContext builds a context whose
 * resources use that locale, while saveLanguage writes the preferences and reloads the language
 * config.
 */
package nl.talririx.managers.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.services.config.LanguageConfigTask;
import nl.talririx.session.SessionStrings;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.logging.LoggerUtilsKt;
import nl.talririx.logging.ReportLogger;

public final class LocaleHelper {

    /**
     * Returns a wrapped context configured for the resolved language; with no language, the
     * original context is only wrapped.
     */
    public static ContextWrapper wrapContext(Context context) {
        SupportedLanguage language = getLanguage(context);

        if (language != null) {
            Resources res = context.getResources();
            Configuration resConfig = res.getConfiguration();

            // From Android N, the locale list is also set as the process default, so locale
            // lookups outside this context follow the choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resConfig.setLocale(language.locale);
                LocaleList localeList= new LocaleList(language.locale);
                LocaleList.setDefault(localeList);
                resConfig.setLocales(localeList);
                context = context.createConfigurationContext(resConfig);
            } else {
                resConfig.setLocale(language.locale);
                context = context.createConfigurationContext(resConfig);
            }
        }

        return new ContextWrapper(context);
    }

    /**
     * An unavailable language is replaced by the flavor default before it is stored. The current
     * account's label gets the language tag, and the config reloads even when nothing was stored.
     */
    public static void saveLanguage(Context context, SupportedLanguage language) {
        if (!SupportedLanguage.isAvailable(language)) {
            language = SupportedLanguage.defaultForFlavor();
        }

        if (language != null) {
            AppPreferences.setString(context, AppPreferences.forceLocale, language.languageCode);
            AppPreferences.setString(context, AppPreferences.forceLocaleCountry, language.countryCode);

            if (AccountManagerBase.getCurrentAccount(context) != null)
                AccountManagerBase.getCurrentAccount(context).setLabel(language.getLanguageTag());
        }

        LanguageConfigTask.factory.getInstance(context).reloadConfig();
    }

    /**
     * A parse exception on the PDA code is printed, and the stored preferences are used instead.
     */
    public static SupportedLanguage getLanguage(Context context) {
        String locale = SessionStrings.getSecret();
        // Truckmeister builds prefer the language handed over by the PDA
        if (BuildFlavor.isTruckmeister() && locale != null) {
            try {
                SupportedLanguage supportedLanguage = SupportedLanguage.fromLanguageCode(locale);
                if (supportedLanguage != null) {
                    String message = "Language based on PDA (" + supportedLanguage.languageCode + ")";
                    LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getTruckmeisterLogger(), message);
                    return supportedLanguage;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String language = AppPreferences.getString(context, AppPreferences.forceLocale);
        String countryCode = AppPreferences.getString(context, AppPreferences.forceLocaleCountry);

        // With language "nl" and an empty country, only the language code is looked up; with
        // country "BE", the pair is looked up as a Locale. An unknown or unavailable match falls
        // back to the flavor default.
        SupportedLanguage result = TextUtils.isEmpty(countryCode) ? SupportedLanguage.fromLanguageCode(language) : SupportedLanguage.fromLocale(new Locale(language, countryCode));
        if (result == null || !SupportedLanguage.isAvailable(result)) {
            result = SupportedLanguage.defaultForFlavor();
        }

        if (BuildFlavor.isTruckmeister()) {
            String message = "Language NOT based on PDA (" + result.languageCode + ")";
            LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getTruckmeisterLogger(), message);
        }

        return result;
    }

    /**
     * True when either part is empty. For example, "nl" with no country counts as unset, although
     * getLanguage can still resolve "nl".
     */
    public static boolean isLanguageUnset(Context context) {
        String language = AppPreferences.getString(context, AppPreferences.forceLocale);
        String countryCode = AppPreferences.getString(context, AppPreferences.forceLocaleCountry);

        return TextUtils.isEmpty(language) || TextUtils.isEmpty(countryCode);
    }

}
