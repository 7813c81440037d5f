/*
 * Migrates stored preferences in the background when the worker is executed. execute starts an
 * AsyncTask on the worker's executor that converts stored metre radii into seconds, maps numeric
 * audio stream values onto the alarm and media flags, switches off incident alert types, and
 * raises a zero section control lead time to 10 seconds. The first three steps each check a
 * boolean preference and set it afterwards, so they run only until that flag is set; the zero
 * check runs on every execute. When the background work returns, onPostExecute calls the worker's
 * cancel on the main thread.
 */
package nl.talririx.services.launch;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.IncidentSettingsMapper;

public class AppPreferenceLaunchTask extends BackgroundWorker {

    protected Context context;

    @Override
    public final String getName() {
        return "AppPreferenceLaunchTask";
    }

    @Override
    public final void execute() {

        // The steps below run off the main thread on the executor from getExecutor, in the order
        // shown, and the result is true whenever they complete.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                applyDefaultRadii();
                applyDefaultFlags();


                // One-time: switch off every incident alert type except lane closures
                if (!AppPreferences.getBoolean(context, AppPreferences.signalIncidentEnabled)) {
                    Map<Integer, PreferenceItem> labels = IncidentSettingsMapper.getIncidentLabels(15);
                    if (labels != null) {
                        for (PreferenceItem item : labels.values()) {
                            if (item != PreferenceKeys.citsLaneClosedEnabled) {
                                item.setBoolean(context, false);
                            }
                        }
                    }
                    // A null label map skips the loop but still sets this flag, so the switch-off
                    // is not tried again on a later launch.
                    AppPreferences.setBoolean(context, AppPreferences.signalIncidentEnabled, true);
                }

                // Replace a section control lead time of 0 seconds with 10 seconds.
                Integer sectionControlSeconds = AppPreferences.getInt(context, AppPreferences.signalSectionControlSeconds);

                // This check must come after applyDefaultRadii, which may have written the same
                // key. A stored traject radius of "30" metres gives 30 / (130 / 3.6) ≈ 0.83, which
                // truncates to 0, and that 0 is replaced with 10 here.
                if (sectionControlSeconds == 0) {
                    AppPreferences.setInt(context, AppPreferences.signalSectionControlSeconds, 10);
                }


                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread once doInBackground has returned, and ends the worker by
                // calling its cancel.
                AppPreferenceLaunchTask.this.cancel();
            }
        }.executeOnExecutor(getExecutor());
    }

    /**
     * Each call converts one stored radius string using the speed in its third argument: 130 km/h
     * for the first three keys and 100 km/h for the rest. A missing or non-numeric string leaves
     * that seconds key unchanged.
     */
    protected final void applyDefaultRadii() {
        if (!AppPreferences.getBoolean(context, AppPreferences.validatedSignalSettingsForSeconds)) {
            setRadiusPreference(AppPreferences.signalTrafficJamSeconds, "pref_signal_file_radius", 130); // file
            setRadiusPreference(AppPreferences.signalSpeedTrapSeconds, "pref_signal_radius", 130); // flitscontrole
            setRadiusPreference(AppPreferences.signalSectionControlSeconds, "pref_signal_traject_radius", 130); // Trajectcontrole
            setRadiusPreference(AppPreferences.signalSpeedCamSeconds, "pref_signal_paal_radius", 100); // Flitspaal
            setRadiusPreference(AppPreferences.signalHotspotsSeconds, "pref_signal_hotspot_radius", 100); // Hotspots
            setRadiusPreference(AppPreferences.signalRoadWorksSeconds, "pref_signal_road_works_radius", 100); // Wegwerkzaamheden
            // The flag is set even when some conversions were skipped, so those keys are not
            // retried on later launches.
            AppPreferences.setBoolean(context, AppPreferences.validatedSignalSettingsForSeconds, true);
        }
    }

    // Converts a stored radius in metres into seconds of travel; the speed is given in km/h.
    private void setRadiusPreference(final KeyedValue<Integer> prefKey, String valueStoreKey, int metersInSecond) {
        String radiusString = AppPreferences.getString(context, new KeyedValue<String>(valueStoreKey, null));
        if (radiusString == null) {
            return;
        }
        try {
            // Example: a stored radius of "500" at 130 km/h gives 130 / 3.6 ≈ 36.1 m/s, and 500 /
            // 36.1 ≈ 13.8, which the int cast truncates to 13 seconds.
            float metersPerSecond = (metersInSecond / 3.6f);
            int radius = (int) (Integer.parseInt(radiusString) / metersPerSecond);
            AppPreferences.setInt(context, prefKey, radius);
        } catch (NumberFormatException nfe) {
        }

    }

    /**
     * A flag pair is written only when the normal and Bluetooth values agree. Mixed values, such
     * as 4 and 3, leave both force flags as they were, and the validated flag below is still set,
     * so the mapping is not attempted again.
     */
    protected final void applyDefaultFlags() {

        if (!AppPreferences.getBoolean(context, AppPreferences.validatedAudiostreamSettingsNew)) {
            Integer audioStream = AppPreferences.getInt(context, AppPreferences.forceAudiostream);
            Integer audioStreamBluetooth = AppPreferences.getInt(context, AppPreferences.forceAudiostreamBluetooth);

            // 4 == alarm
            if (audioStream == 4 && audioStreamBluetooth == 4) {
                AppPreferences.setBoolean(context, AppPreferences.forceAlarmStream, true);
                AppPreferences.setBoolean(context, AppPreferences.forceMediaStream, false);
                // 3 == media
            } else if (audioStream == 3 && audioStreamBluetooth == 3) {
                AppPreferences.setBoolean(context, AppPreferences.forceAlarmStream, false);
                AppPreferences.setBoolean(context, AppPreferences.forceMediaStream, true);
            }

            AppPreferences.setBoolean(context, AppPreferences.validatedAudiostreamSettingsNew, true);
        }
    }
}
