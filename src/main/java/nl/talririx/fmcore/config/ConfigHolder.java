/*
 * Gives the whole process access to the app configuration. initialize stores a
 * ConfigurationManager in a static field, and the getters read that field and delegate to it.
 * initialize must therefore be called before any delegating getter, or those getters dereference a
 * null field. Besides storing the manager, initialize starts Flurry analytics when the manager
 * supplies an API key.
 */
package nl.talririx.fmcore.config;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import nl.talririx.fmcore.alert.Alert;
import nl.talririx.fmcore.config.api.ConfigExtras;
import nl.talririx.fmcore.config.api.ConfigMarker;
import nl.talririx.fmcore.config.api.ConfigurationManager;
import nl.talririx.fmcore.config.api.FeatureConfig;
import nl.talririx.fmcore.config.api.LoggerProvider;
import nl.talririx.fmcore.config.api.ReportManager;
import nl.talririx.fmcore.config.api.StringProvider;
import nl.talririx.fmcore.config.flavor.Flavor;
import nl.talririx.fmcore.service.locale.SupportedLanguage;

public final class ConfigHolder {

    public static final ConfigHolder instance = new ConfigHolder();

    /**
     * Set only by initialize; a second call replaces the manager for every later getter.
     */
    private static ConfigurationManager configurationManager;

    private ConfigHolder() {}

    public static ConfigHolder getInstance() {
        return instance;
    }

    public static final Flavor getFlavor() {
        ConfigurationManager manager = configurationManager;
        return manager.getFlavor();
    }

    /**
     * Hard-coded to false and does not consult the manager.
     */
    public static final boolean isTestBuild() {
        return false;
    }

    public static final boolean isFeatureEnabled() {
        ConfigurationManager manager = configurationManager;
        return manager.isFeatureEnabled();
    }

    public static final int getBuildNumber() {
        ConfigurationManager manager = configurationManager;
        return manager.getBuildNumber();
    }

    public static final String getVersionName(Context context) {
        ConfigurationManager manager = configurationManager;
        return manager.getVersionName(context);
    }

    public static final SupportedLanguage getServiceConfig() {
        ConfigurationManager manager = configurationManager;
        return manager.getServiceConfig();
    }

    public static final StringProvider getStringProvider() {
        ConfigurationManager manager = configurationManager;
        return manager.getStringProvider();
    }

    public static final FeatureConfig getFeatureConfig() {
        ConfigurationManager manager = configurationManager;
        return manager.getFeatureConfig();
    }

    public static final ConfigMarker getConfigMarker() {
        ConfigurationManager manager = configurationManager;
        return manager.getConfigMarker();
    }

    public static final LoggerProvider getLoggerProvider() {
        ConfigurationManager manager = configurationManager;
        return manager.getLoggerProvider();
    }

    public static final ReportManager getReportManager() {
        ConfigurationManager manager = configurationManager;
        return manager.getReportManager();
    }

    public static final ConfigExtras getConfigExtras() {
        ConfigurationManager manager = configurationManager;
        return manager.getConfigExtras();
    }

    public static final Alert getLocationSettings() {
        ConfigurationManager manager = configurationManager;
        return manager.getLocationSettings();
    }

    public static final void initialize(Context context, ConfigurationManager configurationManager) {
        ConfigHolder.configurationManager = configurationManager;

        // Flurry is only started when an API key is configured
        String flurryApiKey = configurationManager.getFlurryApiKey();
        // The key is dereferenced directly, so the manager must return a non-null string, empty
        // when analytics is unused.
        if (!(flurryApiKey.length() == 0)) {
            FlurryAgent.setReportLocation(false);
            // The agent is built with uncaught-exception capture, logging at level 2, and the same
            // key fetched again from the manager. Location reporting was switched off just before
            // the build.
            new FlurryAgent.Builder()
                    .withCaptureUncaughtExceptions(true)
                    .withLogEnabled(true)
                    .withLogLevel(2)
                    .build(context, configurationManager.getFlurryApiKey());
        }
    }
}
