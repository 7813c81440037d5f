package nl.talririx.fmcore.config.api;

import android.content.Context;

import nl.talririx.fmcore.alert.Alert;
import nl.talririx.fmcore.config.flavor.Flavor;
import nl.talririx.fmcore.service.locale.SupportedLanguage;

/**
 * ConfigHolder.initialize stores one implementation and every static getter forwards to it;
 * getFlurryApiKey must never return null and should return the same value each call.
 */
public interface ConfigurationManager {

    boolean isFeatureEnabled();

    /*
     * Provides the flavor.
     */
    Flavor getFlavor();

    /*
     * Provides the Flurry API key; empty when Flurry is not used.
     */
    String getFlurryApiKey();

    int getBuildNumber();

    String getVersionName(Context context);

    Alert getLocationSettings();

    ReportManager getReportManager();

    /*
     * Provides a string provider.
     */
    StringProvider getStringProvider();

    SupportedLanguage getServiceConfig();

    /*
     * Provides a feature config provider.
     */
    FeatureConfig getFeatureConfig();

    /*
     * Provides a config marker provider.
     */
    ConfigMarker getConfigMarker();

    /*
     * Provides a logger provider.
     */
    LoggerProvider getLoggerProvider();

    /*
     * Provides a config extras provider.
     */
    ConfigExtras getConfigExtras();
}
