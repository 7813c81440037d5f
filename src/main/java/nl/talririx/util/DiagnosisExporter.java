/*
 * Gathers app state into one diagnosis zip in the app's private files directory.
 * createDiagnosisArchive drives the flow: it writes cached locations, saved trips and preferences
 * as JSON files, zips each group of log files into its own archive, and then packs all of these
 * into app_diagnosis.zip. Each intermediate file is written with openFileOutput and later named as
 * a File under getFilesDir(), so both ends point to the same path. Failures come back as false
 * rather than as exceptions. A failed JSON step stops the whole archive, while a log group that
 * fails to zip is only left out.
 */
package nl.talririx.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.data.trip.Trip;
import nl.talririx.storage.TripStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiagnosisExporter {

    /**
     * The work is handed to a DiagnosticsShareTask built from the context and the report source;
     * this method does nothing beyond constructing it and calling execute.
     */
    @SuppressLint("StaticFieldLeak")
    public static void exportInBackground(Context context, String reportSource) {
        new DiagnosticsShareTask(context, reportSource).execute();
    }

    /**
     * Zips every file in filesDir/log whose name starts with the given prefix into an archive
     * named fileName, placed directly in filesDir and so outside the log directory. Prefixes match
     * the start of the name only, so with "log." a file named log_data1 is not picked up and lands
     * only in the "log_data" archive. The returned File is null only when zipFiles reports
     * failure.
     */
    private static File getLogArchiveIfPresent(Context context, String folder, String fileName) {
        // The directory is built by string concatenation, so it always resolves to the "log"
        // subfolder of the app's private files directory.
        final File directory = new File(context.getFilesDir() + "/log");
        final File[] files = directory.listFiles((dir, name) -> name.startsWith(folder));

        if (zipFiles(context, fileName, Arrays.asList(files != null ? files : new File[0]))) {
            return new File(context.getFilesDir(), fileName);
        }

        return null;
    }

    /**
     * Serializes every stored trip as a JSON object holding its id, the departure and arrival
     * coordinates and the toString form of both times, then writes the array to saved_trips.json.
     * A JSONException while building the array returns false and writes nothing.
     */
    static boolean saveSavedTrips(Context context) {
        try {
            final ArrayList<Trip> trips = TripStore.FACTORY.getInstance(context).getTrips();
            final JSONArray jsonTrips = new JSONArray();

            for (Trip trip : trips) {
                final JSONObject jsonTrip = new JSONObject();

                jsonTrip.put("id", trip.id);
                jsonTrip.put("departureLat", trip.departureLocation.latitude);
                jsonTrip.put("departureLong", trip.departureLocation.longitude);
                jsonTrip.put("departedAt", trip.departureDateTime.toString());
                jsonTrip.put("arrivalLat", trip.arrivalLocation.latitude);
                jsonTrip.put("arrivalLong", trip.arrivalLocation.longitude);
                jsonTrip.put("arrivedAt", trip.arrivalDateTime.toString());
                jsonTrips.put(jsonTrip);
            }
            // The write result is passed straight back, so a file that cannot be opened or written
            // also yields false.
            return writeJsonArray(context, jsonTrips, "saved_trips.json");
        } catch (JSONException ex) {

        }
        return false;
    }

    /**
     * Writes the object from the location service unchanged to cached_locations.json.
     */
    static boolean saveCachedLocations(Context context) {
        try {
            final JSONObject jsonLocations = AppLocationService
                    .getInstance(context)
                    .toJson();

            // A JSONException from toJson skips the write entirely; otherwise the result is
            // whether the file write succeeded.
            return writeJsonObject(context, jsonLocations, "cached_locations.json");
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * Builds preferences.json from five named sections. Each section helper catches its own
     * JSONException and returns whatever keys it had already added, so one bad value leaves that
     * section short rather than dropping the file.
     */
    static boolean savePreferencesJson(Context context) {
        try {
            JSONObject jsonPrefs = new JSONObject();
            // Section order here is the key order used when the object is built; readers should
            // look sections up by name.
            jsonPrefs.put("bluetoothPrefs", bluetoothPrefsJson(context));
            jsonPrefs.put("audioPrefs", audioPrefsJson(context));
            jsonPrefs.put("signalPrefs", signalPrefsJson(context));
            jsonPrefs.put("proPrefs", proPrefsJson(context));
            jsonPrefs.put("otherPrefs", otherPrefsJson(context));
            writeJsonObject(context, jsonPrefs, "preferences.json");
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * Lists each configured Bluetooth pairing under keys btDevice0, btDevice1 and so on, each
     * holding its address and name, parsed from the stored pairs string by
     * DeviceIdentifiers.jsonToMap. Numbering follows the map's iteration order.
     */
    private static JSONObject bluetoothPrefsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            String bluetoothPairs = AppPreferences.getString(context, AppPreferences.bluetoothPairs);
            Map<String, String> map = DeviceIdentifiers.jsonToMap(bluetoothPairs);
            int i = 0;

            for (Map.Entry<String, String> entry : map.entrySet()) {
                JSONObject device = new JSONObject();
                device.put("deviceAddress", entry.getKey());
                device.put("deviceName", entry.getValue());
                json.put("btDevice" + i++, device);
            }

            // After the loop, i is the device count: two pairings produce btDevice0 and btDevice1
            // and leave i at 2, so the autostart flags are written; with no pairings i stays 0 and
            // an info text is written instead.
            if (i > 0) {
                //Only add these if there are devices configured
                json.put("autoStartBluetooth", AppPreferences.getBoolean(context, AppPreferences.autoStartBluetooth));
                json.put("autoStartBluetoothInBackground", AppPreferences.getBoolean(context, AppPreferences.bluetoothAutostartBackground));
            } else {
                json.put("info", "No bluetooth devices paired in settings");
            }
            //These are always added.
            json.put("autoStartMotion", AppPreferences.getBoolean(context, AppPreferences.motionAutoStart));
            json.put("autoStartMotionInBackground", AppPreferences.getBoolean(context, AppPreferences.motionAutoStartBg));

        } catch (JSONException ex) {

        }
        return json;
    }

    /**
     * Audio settings. The two forced stream values are turned into readable labels by streamName,
     * and the remaining values are copied as stored.
     */
    private static JSONObject audioPrefsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The stored int is written with both name and number, so AudioManager.STREAM_MUSIC,
            // whose value is 3, appears as "STREAM_MUSIC (3)".
            json.put("force_audiostream", streamName(AppPreferences.getInt(context, AppPreferences.forceAudiostream)));
            json.put("force_audiostream_bluetooth", streamName(AppPreferences.getInt(context, AppPreferences.forceAudiostreamBluetooth)));
            json.put("force_audiostream_volume", AppPreferences.getBoolean(context, AppPreferences.forceAudiostreamVolume));
            json.put("force_speaker", AppPreferences.getBoolean(context, AppPreferences.forceSpeaker));
            json.put("play_startup_sound", AppPreferences.getBoolean(context, AppPreferences.startupSound));
            json.put("sound_volume", PreferenceKeys.volume.get(context));
            json.put("mute_sound_while_calling", AppPreferences.getBoolean(context, AppPreferences.muteSoundWhileCalling));
            json.put("front_speaker_fix", AppPreferences.getBoolean(context, AppPreferences.frontSpeakerFix));
            json.put("simulate_call_fix", AppPreferences.getBoolean(context, AppPreferences.simulateCallFix));
            json.put("signal_speech", AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll));
            json.put("vibrate_short", AppPreferences.getBoolean(context, AppPreferences.signalVibrate));
            json.put("vibrate_long", AppPreferences.getBoolean(context, AppPreferences.signalVibrateLong));


        } catch (JSONException ex) {

        }
        return json;
    }

    /**
     * Groups the alert settings per signal type: an on/off flag, a seconds value where one exists,
     * and the chosen sound or sounds.
     */
    private static JSONObject signalPrefsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The on/off flags come from PreferenceKeys entries, while seconds and sounds are read
            // through AppPreferences with the same context.
            json.put("speed_trap_signal", PreferenceKeys.signalFlitser.getBoolean(context));
            json.put("speed_trap_seconds", AppPreferences.getInt(context, AppPreferences.signalSpeedTrapSeconds));
            json.put("speed_trap_sound", AppPreferences.getString(context, AppPreferences.signalSound2));

            json.put("speed_cam_signal", PreferenceKeys.signalPaal.getBoolean(context));
            json.put("speed_cam_signal_too_fast", AppPreferences.getBoolean(context, AppPreferences.signalPaalWhenTooFast));
            json.put("speed_cam_seconds", AppPreferences.getInt(context, AppPreferences.signalSpeedCamSeconds));
            json.put("speed_cam_sound", AppPreferences.getString(context, AppPreferences.signalSound2Flitspaal));
            json.put("speed_cam_muted_types", AppPreferences.getString(context, AppPreferences.flitspaalFiltertypes)); // Flitspaal type
            json.put("speed_cam_muted_ids", AppPreferences.getString(context, AppPreferences.flitspaalFilterId)); // Flitspaal id

            json.put("avg_speed_check_signal", PreferenceKeys.signalTraject.getBoolean(context));
            json.put("avg_speed_check_seconds", AppPreferences.getInt(context, AppPreferences.signalSectionControlSeconds));
            json.put("avg_speed_check_sound_start", AppPreferences.getString(context, AppPreferences.signalSound1TrajectControle));
            json.put("avg_speed_check_sound_end", AppPreferences.getString(context, AppPreferences.signalSound2TrajectControle));
            json.put("avg_speed_check_sound_too_fast", AppPreferences.getString(context, AppPreferences.signalAvgspeedcheckTooFast));

            json.put("traffic_jam_signal", PreferenceKeys.filemeldingenEnabled.getBoolean(context));
            json.put("traffic_jam_seconds", AppPreferences.getInt(context, AppPreferences.signalTrafficJamSeconds));
            json.put("traffic_jam_sound_start", AppPreferences.getString(context, AppPreferences.signalSoundFile));
            json.put("traffic_jam_sound_end", AppPreferences.getString(context, AppPreferences.signalSoundFileEnd));

            json.put("hotspot_signal", PreferenceKeys.fmProHotspotsEnabled.getBoolean(context));
            json.put("hotspot_seconds", AppPreferences.getInt(context, AppPreferences.signalHotspotsSeconds));
            json.put("hotspot_sound", AppPreferences.getString(context, AppPreferences.signalHotspotSound));

            json.put("danger_zone_signal", PreferenceKeys.signalDangerzone.getBoolean(context));
            json.put("danger_zone_sound_start", AppPreferences.getString(context, AppPreferences.signalSound1DangerZone));
            json.put("danger_zone_sound_end", AppPreferences.getString(context, AppPreferences.signalSound2DangerZone));

            json.put("incident_signal", AppPreferences.getBoolean(context, AppPreferences.signalIncidentEnabled));
            json.put("incident_sound", AppPreferences.getString(context, AppPreferences.signalIncidentSound));

            json.put("flister_enabled", PreferenceKeys.flisterEnabled.getBoolean(context));

            json.put("pref_signal_road_works_seconds", AppPreferences.signalRoadWorksSeconds);
            json.put("road_works_sound", AppPreferences.roadWorksSound);

        } catch (JSONException ex) {

        }
        return json;
    }

    /**
     * Subscription state, with the two stored timestamps written as day-month-year hours:minutes
     * in the device's default time zone.
     */
    private static JSONObject proPrefsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("is_active", AppPreferences.getBoolean(context, AppPreferences.fmProActive));
            json.put("is_superhero", AppPreferences.getBoolean(context, AppPreferences.fmSuperheroActive));
            json.put("show_ads", AppPreferences.getBoolean(context, AppPreferences.fmProUserShowAds));
            // True whenever the account service holds an item, independent of the PRO flags above.
            json.put("user_logged_in", AccountManagerBase.getAccountService(context).getItem() != null);
            // A new formatter is created for each call, and both dates on the next lines share it.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            json.put("last_validated", sdf.format(new Date(AppPreferences.getLong(context, AppPreferences.fmProLastValidate))));
            // A -1 stored by ProStatus.setExpirationDate for a null date is formatted like any
            // other instant, not written as an empty value.
            json.put("expiration_date", sdf.format(new Date(AppPreferences.getLong(context, AppPreferences.fmProExpireDate))));

        } catch (JSONException ex) {

        }
        return json;
    }

    /**
     * Night mode flags, the fcd flag and the forced locale language and country, copied as stored.
     */
    private static JSONObject otherPrefsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("nightmode_automatic", AppPreferences.getBoolean(context, AppPreferences.automaticNightmode));
            json.put("nightmode_force_active", AppPreferences.getBoolean(context, AppPreferences.nightmodeForceActive));
            json.put("fcd_enabled", AppPreferences.getBoolean(context, AppPreferences.fcdEnabled));
            json.put("language_locale", AppPreferences.getString(context, AppPreferences.forceLocale));
            json.put("language_country", AppPreferences.getString(context, AppPreferences.forceLocaleCountry));


        } catch (JSONException ex) {

        }
        return json;
    }

    /**
     * Writes the object's compact JSON text as UTF-8 to fileName in the private files directory,
     * replacing any earlier file of that name. Any exception while opening or writing returns
     * false.
     */
    private static boolean writeJsonObject(Context context, JSONObject json, String fileName) {
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;

        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fos, "UTF-8");

            writer.write(json.toString());
            writer.flush();

            return true;
        } catch (Exception e) {

        } finally {
            // The writer is closed before the underlying stream. A failure while closing is
            // swallowed and does not change a true result already returned from the try block.
            try {
                if (writer != null) {
                    writer.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }

        return false;
    }

    /**
     * Same steps as writeJsonObject, applied to an array.
     */
    private static boolean writeJsonArray(Context context, JSONArray json, String fileName) {
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;

        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fos, "UTF-8");

            writer.write(json.toString());
            writer.flush();

            return true;
        } catch (Exception e) {

        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }

        return false;
    }

    /**
     * Writes each listed file into zipFile in the private files directory, replacing any earlier
     * archive. Each entry is named by the bare file name, without its directory. Data is copied
     * through a 1024-byte buffer, so a 2500-byte file is read in pieces of at most 1024 bytes, for
     * example 1024, 1024 and 452.
     */
    private static boolean zipFiles(Context context, String zipFile, List<File> files) {
        try {
            BufferedInputStream origin;
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(context.openFileOutput(zipFile, Context.MODE_PRIVATE)));

            try {
                byte data[] = new byte[1024];

                // Any exception makes the call return false. This covers a listed file that cannot
                // be opened, and two files with the same name, which produce a duplicate entry.
                // Either case ends the loop, and the partly written archive is closed in the
                // finally block and left on disk.
                for (File file : files) {
                    FileInputStream fi = new FileInputStream(file);
                    origin = new BufferedInputStream(fi, 1024);
                    try {
                        ZipEntry entry = new ZipEntry(file.getName());
                        out.putNextEntry(entry);
                        int count;

                        while ((count = origin.read(data, 0, 1024)) != -1) {
                            out.write(data, 0, count);
                        }
                    } finally {
                        origin.close();
                    }
                }
            } finally {
                out.close();
            }

            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Maps an AudioManager stream constant to a label that also shows the raw number; a value
     * outside the seven listed, such as -1, gives "STREAM_UNKNOWN (-1)".
     */
    private static String streamName(int type) {
        switch (type) {
            case AudioManager.STREAM_ALARM:
                return "STREAM_ALARM (" + type + ")";
            case AudioManager.STREAM_DTMF:
                return "STREAM_DTMF (" + type + ")";
            case AudioManager.STREAM_MUSIC:
                return "STREAM_MUSIC (" + type + ")";
            case AudioManager.STREAM_NOTIFICATION:
                return "STREAM_NOTIFICATION (" + type + ")";
            case AudioManager.STREAM_RING:
                return "STREAM_RING (" + type + ")";
            case AudioManager.STREAM_SYSTEM:
                return "STREAM_SYSTEM (" + type + ")";
            case AudioManager.STREAM_VOICE_CALL:
                return "STREAM_VOICE_CALL (" + type + ")";
            default:
                return "STREAM_UNKNOWN (" + type + ")";
        }
    }

    /** Writes the diagnosis files and packs them, with the zipped logs, into app_diagnosis.zip. */
    static boolean createDiagnosisArchive(Context context) {
        List<File> files = new ArrayList<>();

        // Location data is included only when diagnosisIncludeLocations is on. Trips are added
        // only inside this branch, so turning it off also leaves out saved trips even when trip
        // logging is enabled.
        if (AppPreferences.getBoolean(context, AppPreferences.diagnosisIncludeLocations)) {
            // A failed JSON step returns false at once, before any log is zipped and before
            // app_diagnosis.zip is written.
            if (!saveCachedLocations(context)) {
                return false;
            }
            files.add(new File(context.getFilesDir(), "cached_locations.json"));

            if (BuildFlavor.isTripLoggingEnabled(context)) {
                if (!saveSavedTrips(context)) {
                    return false;
                }
                files.add(new File(context.getFilesDir(), "saved_trips.json"));
            }
        }

        // Preferences are written on every run, whatever the location setting.
        if (!savePreferencesJson(context)) {
            return false;
        }
        files.add(new File(context.getFilesDir(), "preferences.json"));

        // Each log group is zipped into its own archive first, and the final archive then holds
        // those zips as nested entries.
        File logs = getLogArchiveIfPresent(context, "log.", "logfiles.zip");
        if (logs != null) {
            files.add(logs);
        }
        File dataLogs = getLogArchiveIfPresent(context, "log_data", "log_datafiles.zip");
        if (dataLogs != null) {
            files.add(dataLogs);
        }
        File citsLogs = getLogArchiveIfPresent(context, "log_cits", "log_citsfiles.zip");
        if (citsLogs != null) {
            files.add(citsLogs);
        }
        File sdkTestLogs = getLogArchiveIfPresent(context, "log_sdktest", "log_sdktestfiles.zip");
        if (sdkTestLogs != null) {
            files.add(sdkTestLogs);
        }
        File navigationLogs = getLogArchiveIfPresent(context, "log_navigation", "log_navigationfiles.zip");
        if (navigationLogs != null) {
            files.add(navigationLogs);
        }
        File autostartLogs = getLogArchiveIfPresent(context, "log_autostart", "log_autostart.zip");
        if (autostartLogs != null) {
            files.add(autostartLogs);
        }

        // These two files are added by fixed names inside the log directory, not through a
        // prefix-matched archive.
        if (BuildFlavor.isTruckmeister()) {
            files.add(new File(context.getFilesDir() + "/log", "log_truckmeister.log"));
            files.add(new File(context.getFilesDir() + "/log", "log_truckmeister_test_reports.log"));
        }

        // Entries keep their bare names, so the JSON files and log archives sit at the top level
        // of app_diagnosis.zip; the intermediate files also stay in the files directory
        // afterwards.
        return zipFiles(context, "app_diagnosis.zip", files);
    }
}
