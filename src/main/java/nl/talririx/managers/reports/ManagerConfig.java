/*
 * Supplies the app's collaborators and values through the shared ConfigurationManager interface.
 * Most getters return fixed singletons such as ReportingAdapter, UsersAheadManager and
 * AppLoggerProvider. The rest derive their values from the Context given at construction. The
 * flavor and the country id are cached in fields after first use, and instances come from
 * ManagerConfigFactory through COMPANION.
 */
package nl.talririx.managers.reports;

import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.handlers.DefaultSink;
import nl.talririx.preferences.PreferenceReader;
import nl.talririx.settings.DefaultConfig;
import nl.talririx.urls.UrlProvider;
import nl.talririx.fmcore.config.api.ConfigExtras;
import nl.talririx.fmcore.config.api.ConfigMarker;
import nl.talririx.fmcore.config.api.ConfigurationManager;
import nl.talririx.fmcore.config.api.FeatureConfig;
import nl.talririx.fmcore.config.api.LoggerProvider;
import nl.talririx.fmcore.config.api.ReportManager;
import nl.talririx.fmcore.config.api.StringProvider;
import nl.talririx.fmcore.config.flavor.Flavor;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.alert.Alert;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.util.XorBase64Codec;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.managers.usersahead.UsersAheadManager;
import nl.talririx.util.BuildFlavor;

import org.jetbrains.annotations.NotNull;

public final class ManagerConfig implements ConfigurationManager {

    /**
     * Null means either not yet resolved or that the last lookup found no country; in both cases
     * getBuildNumber tries again on its next call.
     */
    private Integer countryCodeCache;

    private final Context context;
    private Flavor flavor;

    ManagerConfig(Context context) {
        this.context = context;
    }

    @NotNull
    @Override
    public ReportManager getReportManager() {
        return ReportingAdapter.INSTANCE;
    }

    @NotNull
    @Override
    public Alert getLocationSettings() {
        return UsersAheadManager.INSTANCE;
    }

    @NotNull
    @Override
    public StringProvider getStringProvider() {
        return UrlProvider.instance;
    }

    @NotNull
    @Override
    public FeatureConfig getFeatureConfig() {
        return PreferenceReader.instance;
    }

    @NotNull
    @Override
    public ConfigMarker getConfigMarker() {
        return DefaultConfig.instance;
    }

    @NotNull
    @Override
    public LoggerProvider getLoggerProvider() {
        return AppLoggerProvider.INSTANCE;
    }

    @Override
    public boolean isFeatureEnabled() {
        return BuildFlavor.isLegacyMode();
    }

    @NotNull
    @Override
    public String getFlurryApiKey() {
        // The key is kept encoded in a string resource and is decoded on every call, with nothing
        // cached.
        String decodeStringResource = XorBase64Codec.decodeStringResource(context, R.string.key_flurry_prod);

        return decodeStringResource;
    }

    @NotNull
    @Override
    public Flavor getFlavor() {
        // Resolved once: the first Flavor whose flavorName equals "touring" wins, and DEFAULT is
        // used when none matches. Later calls skip the scan.
        if (flavor == null) {
            Flavor tempFlavor = null;

            for (Flavor flavor : Flavor.values()) {
                if (Intrinsics.areEqual(flavor.flavorName, "touring")) {
                    tempFlavor = flavor;
                    break;
                }
            }

            flavor = (tempFlavor != null) ? tempFlavor : Flavor.DEFAULT;
        }

        return (flavor != null) ? flavor : Flavor.DEFAULT;
    }

    @Override
    public int getBuildNumber() {
        // A stored user country code takes precedence over the resource default unless it is null
        // or empty. For example, a stored empty string falls back to default_country_code before
        // the id lookup.
        if (countryCodeCache == null) {
            String countryCodeFromConfig = context.getString(
                    R.string.default_country_code);

            String storedName = PreferenceKeys.userCountryCode.get(context);
            String countryCode = (storedName == null || storedName.isEmpty()) ? countryCodeFromConfig : storedName;

            countryCodeCache = Countries.findCountryId(countryCode);
        }

        // When findCountryId yields null, the method returns 0 and leaves the cache empty, so the
        // lookup repeats on each call.
        return countryCodeCache != null ? countryCodeCache : 0;
    }

    @NotNull
    @Override
    public String getVersionName(@NotNull Context context) {
        return context.getString(R.string.default_country_code);
    }

    @NotNull
    @Override
    public SupportedLanguage getServiceConfig() {
        // Read from LocaleHelper on every call, so a language change shows up without clearing any
        // cache.
        return LocaleHelper.getLanguage(context);
    }

    @NotNull
    @Override
    public ConfigExtras getConfigExtras() {
        return DefaultSink.instance;
    }

    public final static ManagerConfigHolder COMPANION = new ManagerConfigHolder();
}
