/*
 * Keeps the app's persisted settings in the default SharedPreferences file and offers typed
 * helpers to read and write them. Each public static KeyedValue pairs a storage key string
 * (key.key) with a fallback value (key.value), and every helper resolves the file through
 * PreferenceManager.getDefaultSharedPreferences, so all components that hold a Context share one
 * store. The typed pairs (getBoolean/setBoolean, getInt/setInt and so on) must match the type
 * actually stored under a key. The generic get and set choose the SharedPreferences call from the
 * runtime type of the default or of the value. Every write opens its own editor and calls commit,
 * which writes synchronously on the calling thread.
 */
package nl.talririx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import nl.talririx.fmcore.data.common.IconStyle;
import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.fmcore.models.navigation.TurnPriority;
import nl.talririx.fmcore.views.map.MapFollowState;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.types.InitState;
import nl.talririx.models.types.ReactionEmoji;
import nl.talririx.tripregistration.TripTarget;

/**
 * Holds no instance state: the key descriptors are constants and the helpers take a Context on
 * each call, so the preferences file is the only shared state.
 */
public final class AppPreferences {

    /**
     * The default is the enum constant's name as a string, so reads return a name string; renaming
     * the constant changes the default while stored values keep the old name.
     */
    public static final KeyedValue<String> nullMeasurementInitialized = new KeyedValue<>("pref_null_measurement_initialized", InitState.NOT_INITIALIZED.name());

    /**
     * These consent flags default to false, so they read as not given until something writes true.
     */
    public static final KeyedValue<Boolean> touringGdprTerm1 = new KeyedValue<>("pref_touring_gdpr_options_term1", false);
    public static final KeyedValue<Boolean> touringGdprTerm2 = new KeyedValue<>("pref_touring_gdpr_options_term2", false);
    public static final KeyedValue<Boolean> touringGdprNewsletter = new KeyedValue<>("pref_touring_gdpr_options_newsletter", false);
    public static final KeyedValue<Boolean> touringGdprPromo = new KeyedValue<>("pref_touring_gdpr_options_promo", false);
    public static final KeyedValue<Boolean> newPolicyAccepted = new KeyedValue<>("pref_new_policy_accepted", false);
    /**
     * The default is computed once, at class load, from BuildFlavor.isTruckmeister(): true in that
     * flavour and false otherwise. A stored value overrides it in either flavour.
     */
    public static final KeyedValue<Boolean> logPrivacyData = new KeyedValue<>("pref_log_privacy_data", BuildFlavor.isTruckmeister());
    public static final KeyedValue<Boolean> blockSocialMedia = new KeyedValue<>("pref_block_socialmedia", false);

    // Navigation
    public static final KeyedValue<Boolean> navigationSettingsFirstTime = new KeyedValue<>("pref_navigation_settings_first_time", true);
    /**
     * These three default to true, so the features read as enabled until they are explicitly set
     * to false.
     */
    public static final KeyedValue<Boolean> enableNavigationGuidance = new KeyedValue<>("pref_enable_navigation_guidance", true);
    public static final KeyedValue<Boolean> enableNavigationNotifications = new KeyedValue<>("pref_enable_navigation_notifications", true);
    public static final KeyedValue<Boolean> enableNavigationDirections = new KeyedValue<>("pref_enable_navigation_directions", true);
    public static final KeyedValue<Boolean> shouldShowNavigationPopup = new KeyedValue<>("should_show_navigation_popup", true);
    /**
     * With an empty default, getString cannot tell "never written" from "stored empty";
     * hasPreference can.
     */
    public static final KeyedValue<String> lastRouteInfo = new KeyedValue<>("pref_last_route_info", "");
    public static final KeyedValue<Boolean> navigationTempEnabled = new KeyedValue<>("pref_navigation_temp_enabled", false);
    // Smiley
    public static final KeyedValue<String> smileyModifier = new KeyedValue<>("pref_smiley_modifier", IconStyle.CLASSIC.name());
    /**
     * Like the line above, the default is an enum name stored as plain text.
     */
    public static final KeyedValue<String> smileyEmoji = new KeyedValue<>("pref_smiley_emoji", ReactionEmoji.SMILING.name());

    /**
     * Nothing in this class generates an identifier, so the empty default is what readers get
     * until some caller writes one.
     */
    public static final KeyedValue<String> uniqueUserIdentifier = new KeyedValue<>("pref_unique_user_identifier", "");

    // Play a sound when arriving at the destination
    public static final KeyedValue<Boolean> playRouteArrivedSound = new KeyedValue<>("pref_play_route_arrived_sound", true);

    public static final KeyedValue<Boolean> signalSpeechAll = new KeyedValue<>("pref_signal_speech_all", true);

    public static final KeyedValue<Boolean> muteSoundWhileCalling = new KeyedValue<>("pref_mute_sound_while_calling", false);

    /**
     * Both locale keys default to empty strings. Readers get "" rather than null when no override
     * was ever stored.
     */
    public static final KeyedValue<String> forceLocale = new KeyedValue<>("pref_force_locale", "");
    public static final KeyedValue<String> forceLocaleCountry = new KeyedValue<>("pref_force_locale_country", "");
    public static final KeyedValue<Boolean> firstEuropeModePopUp = new KeyedValue<>("pref_first_europe_mode_pop_up", true);
    /**
     * The default is the literal text "DEFAULT", not an enum name.
     */
    public static final KeyedValue<String> soundpack = new KeyedValue<>("pref_soundpack", "DEFAULT");

    public static final KeyedValue<String> parseServerUrl = new KeyedValue<>("pref_parse_server_url", "");

    public static final KeyedValue<String> roadAssistPrices = new KeyedValue<>("pref_road_assist_prices", "");

    public static final KeyedValue<String> inactiveNotificationText = new KeyedValue<>("pref_inactive_notification_text", "");

    public static final KeyedValue<Boolean> temp4411ProxyEnabled = new KeyedValue<>("pref_4411_temp_proxy_enabled", false);

    /**
     * Checks only that the key exists, whatever type its value has. The result is true even when
     * the stored value equals the default, and false after set(..., null) has removed the key. The
     * raw KeyedValue type lets any key be passed.
     */
    public static boolean hasPreference(Context context, KeyedValue key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key.key);
    }

    /**
     * Passes a null default, so getStringFrom uses key.value. The result is null only when nothing
     * is stored and the key's own default is null, for example fcdId.
     */
    public static String getString(Context context, KeyedValue<String> key) {
        return getStringFrom(PreferenceManager.getDefaultSharedPreferences(context), key, null);
    }

    /**
     * A null defaultValue acts like getString, so a caller cannot ask for a null fallback on a key
     * whose own default is not null. Example: lastRouteInfo with "x" gives "x" when absent, and
     * with null it gives "".
     */
    public static String getStringWithDefault(Context context, KeyedValue<String> key, String defaultValue) {
        return getStringFrom(PreferenceManager.getDefaultSharedPreferences(context), key, defaultValue);
    }

    // a null default falls back to the key's own default
    private static String getStringFrom(SharedPreferences preferences, KeyedValue<String> key, String defaultValue) {
        // A stored value always wins over both defaults. If the key holds a non-String value,
        // SharedPreferences.getString throws ClassCastException.
        return preferences.getString(key.key, defaultValue != null ? defaultValue : key.value);
    }

    public static void setString(Context context, KeyedValue<String> key, String value) {
        // Passing null to putString is the same as removing the key, so setString(context, key,
        // null) makes later reads fall back to the default.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key.key, value).commit();
    }

    public static Set<String> getStringSet(Context context, KeyedValue<HashSet<String>> key) {
        // When the key is absent this returns key.value itself, the single HashSet held by the
        // constant. Android also forbids modifying a set returned by getStringSet, so callers must
        // copy the set before changing it.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key.key, key.value);
    }

    /**
     * Pass a fresh set rather than an edited instance obtained from getStringSet; Android does not
     * guarantee consistent storage if the returned instance is modified.
     */
    public static void setStringSet(Context context, KeyedValue<HashSet<String>> key, Set<String> value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(key.key, value).commit();
    }

    public static Boolean getBoolean(Context context, KeyedValue<Boolean> key) {
        // key.value is unboxed here; every Boolean key in this class has a non-null default, so
        // this does not throw for them.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key.key, key.value);
    }

    /**
     * Unlike the String and Integer variants, the given default is used as it is and key.value is
     * ignored. A null defaultValue is unboxed and throws NullPointerException.
     */
    public static Boolean getBooleanWithDefault(Context context, KeyedValue<Boolean> key, Boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key.key, defaultValue);
    }

    public static void setBoolean(Context context, KeyedValue<Boolean> key, Boolean value) {
        // The value is unboxed for putBoolean, so null throws. Use set(context, key, null) to
        // remove a Boolean key instead.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key.key, value).commit();
    }

    /**
     * Delegates to getFloatFrom with the default preferences file, so the fallback is key.value.
     * Example: trafficMapZoom reads 1.0 when absent.
     */
    public static Float getFloat(Context context, KeyedValue<Float> key) {
        return getFloatFrom(PreferenceManager.getDefaultSharedPreferences(context), key);
    }

    /**
     * Ignores key.value; a null defaultValue is unboxed and throws NullPointerException.
     */
    public static Float getFloatWithDefault(Context context, KeyedValue<Float> key, Float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key.key, defaultValue);
    }

    /**
     * Takes an already opened SharedPreferences, so a caller can read several keys from one
     * instance or from a file other than the default one.
     */
    public static Float getFloatFrom(SharedPreferences preferences, KeyedValue<Float> key) {
        return preferences.getFloat(key.key, key.value);
    }

    public static void setFloat(Context context, KeyedValue<Float> key, Float value) {
        setFloatIn(PreferenceManager.getDefaultSharedPreferences(context), key, value);
    }

    /**
     * Commits at once; a null value throws on unboxing. The getFloat/setFloat pair goes through
     * the same two helpers, so both always touch the same file.
     */
    public static void setFloatIn(SharedPreferences preferences, KeyedValue<Float> key, Float value) {
        preferences.edit().putFloat(key.key, value).commit();
    }

    /**
     * Passes null so getIntWithDefault falls back to key.value. Example: startupCount reads 1 when
     * absent.
     */
    public static Integer getInt(Context context, KeyedValue<Integer> key) {
        return getIntWithDefault(context, key, null);
    }

    /**
     * Reads from the given preferences, falling back to key.value, which is unboxed and must not
     * be null.
     */
    public static Integer getIntFrom(SharedPreferences preferences, KeyedValue<Integer> key) {
        return preferences.getInt(key.key, key.value);
    }

    public static Integer getIntWithDefault(Context context, KeyedValue<Integer> key, Integer defaultValue) {
        // A null defaultValue selects the key's own default, and a non-null one wins over it; a
        // stored value beats both. Example: sensitivityAutoStart absent with 70 gives 70, with
        // null gives 55.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key.key, defaultValue != null ? defaultValue : key.value);
    }

    public static void setInt(Context context, KeyedValue<Integer> key, Integer value) {
        // Routes through setIntIn so both write paths share one commit step.
        setIntIn(PreferenceManager.getDefaultSharedPreferences(context), key, value);
    }

    public static void setIntIn(SharedPreferences preferences, KeyedValue<Integer> key, Integer value) {
        // A null value throws on unboxing, as with the other primitive setters.
        preferences.edit().putInt(key.key, value).commit();
    }

    /**
     * The Long keys here default to -1L, 0L or 60L, all non-null, so the unboxing in getLongFrom
     * does not throw for them.
     */
    public static Long getLong(Context context, KeyedValue<Long> key) {
        return getLongFrom(PreferenceManager.getDefaultSharedPreferences(context), key);
    }

    public static Long getLongFrom(SharedPreferences preferences, KeyedValue<Long> key) {
        // A value stored as an int under the same key makes getLong throw ClassCastException; the
        // stored type must match exactly.
        return preferences.getLong(key.key, key.value);
    }

    public static void setLong(Context context, KeyedValue<Long> key, Long value) {
        // Routes through setLongIn so both write paths share one commit step.
        setLongIn(PreferenceManager.getDefaultSharedPreferences(context), key, value);
    }

    public static void setLongIn(SharedPreferences preferences, KeyedValue<Long> key, Long value) {
        preferences.edit().putLong(key.key, value).commit();
    }

    public static void resetString(Context context, KeyedValue<String> key) {
        // Writes the default explicitly rather than removing the key, so hasPreference stays true
        // afterwards. For keys with a null default, such as fcdId, putString(null) removes the key
        // instead.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key.key, key.value).commit();
    }

    /**
     * Reads a key by the type of its default: Boolean, Integer, Long, Float, a string set, and
     * String otherwise (also for a null default).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, KeyedValue<T> key) {
        // The preferences object is opened on every call; nothing is cached between calls.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The branch is chosen from the runtime type of the default, not from T, because generics
        // are erased. Example: startupCount has default Integer 1 and goes to getInt;
        // ignoreCountriesPopup has a HashSet default and goes to getStringSet.
        Object value = key.value;
        Object result;
        // The instanceof tests cover disjoint types, so the order only decides speed, not the
        // result.
        if (value instanceof Boolean) {
            result = preferences.getBoolean(key.key, (Boolean) value);
        } else if (value instanceof Integer) {
            result = preferences.getInt(key.key, (Integer) value);
        } else if (value instanceof Long) {
            result = preferences.getLong(key.key, (Long) value);
        } else if (value instanceof Float) {
            result = preferences.getFloat(key.key, (Float) value);
        } else if (value instanceof Set) {
            // Like getStringSet, this returns the constant's own HashSet when the key is absent,
            // so the same no-modify rule applies.
            result = preferences.getStringSet(key.key, (Set<String>) value);
        } else {
            // A null default fails every instanceof test and lands here, reading a String with a
            // null fallback. A default of any other type, such as an enum, would throw
            // ClassCastException at this cast.
            result = preferences.getString(key.key, (String) value);
        }
        // Unchecked: if the stored value's type differs from the default's, SharedPreferences
        // throws before this line is reached.
        return (T) result;
    }

    /**
     * Writes a value by its type, like the typed setters. A null value removes the key, so reads
     * give the default again.
     */
    @SuppressWarnings("unchecked")
    public static <T> void set(Context context, KeyedValue<T> key, T value) {
        // One editor collects the single change so the whole call ends in one commit.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value == null) {
            // Removing the key instead of writing null means later reads through any getter return
            // the key's default again, and hasPreference turns false.
            editor.remove(key.key);
        } else if (value instanceof Boolean) {
            // The branch follows the value's runtime type, not the key's default. Writing an
            // Integer to a Long key stores an int, and a later getLong on that key then throws
            // ClassCastException.
            editor.putBoolean(key.key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key.key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key.key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key.key, (Float) value);
        } else if (value instanceof Set) {
            // Unchecked: the set's elements must all be Strings, since putStringSet stores them as
            // such.
            editor.putStringSet(key.key, (Set<String>) value);
        } else {
            // A String is stored unchanged; any other object is stored as its toString text, so
            // reading it back yields a String, not the original type.
            editor.putString(key.key, value.toString());
        }
        // commit writes synchronously and blocks the caller until the file is written.
        editor.commit();
    }

    /**
     * These flags default to true, so the behaviours read as switched on until explicitly turned
     * off.
     */
    public static final KeyedValue<Boolean> fcdEnabled = new KeyedValue<>("pref_fcd_enabled", true);
    public static final KeyedValue<Boolean> autoClose = new KeyedValue<>("pref_auto_close", true);
    public static final KeyedValue<Boolean> autoStartBluetooth = new KeyedValue<>("pref_auto_start_bluetooth", true);
    public static final KeyedValue<Boolean> autoCloseBluetooth = new KeyedValue<>("pref_auto_close_bluetooth", true);
    public static final KeyedValue<Boolean> confirmExit = new KeyedValue<>("pref_confirm_exit", true);
    public static final KeyedValue<Boolean> popupNoGps = new KeyedValue<>("pref_popup_no_gps", true);
    /**
     * These Long keys read as -1 when never written.
     */
    public static final KeyedValue<Long> lastLbaSignalShown = new KeyedValue<>("pref_last_lba_signal_shown", -1L);
    public static final KeyedValue<Long> lastLbaNotificationShown = new KeyedValue<>("pref_last_lba_notification_shown", -1L);
    public static final KeyedValue<Long> lastHotspotsDownload = new KeyedValue<>("pref_last_hotspots_download", -1L);
    public static final KeyedValue<Long> lastFlitspaalUpdate = new KeyedValue<>("pref_last_flitspaal_update", -1L);
    /**
     * The default is 1, not 0, so a first read with nothing stored already gives 1.
     */
    public static final KeyedValue<Integer> startupCount = new KeyedValue<>("pref_startup_count", 1);
    /**
     * Both counters start at 0L and are read with getLong or getLongFrom.
     */
    public static final KeyedValue<Long> appUsedBackground = new KeyedValue<>("pref_app_used_background", 0L);
    public static final KeyedValue<Long> appUsedForeground = new KeyedValue<>("pref_app_used_foreground", 0L);
    /**
     * Null defaults: getString returns null until a value is written, get takes its String branch,
     * and resetString removes the key.
     */
    public static final KeyedValue<String> fcdId = new KeyedValue<>("pref_fcd_id", null);
    public static final KeyedValue<String> advertisingId = new KeyedValue<>("pref_advertising_id", null);
    /**
     * Both flags default to false until something writes true.
     */
    public static final KeyedValue<Boolean> validatedSignalSettingsForSeconds = new KeyedValue<>("pref_validated_signal_settings_for_seconds", false);
    public static final KeyedValue<Boolean> validatedAudiostreamSettingsNew = new KeyedValue<>("pref_validated_audiostream_settings_new", false);

    /**
     * Integer defaults per signal type; the section-control key starts at 0 while the others have
     * positive defaults.
     */
    public static final KeyedValue<Integer> signalSpeedTrapSeconds = new KeyedValue<>("pref_signal_speed_trap_seconds", 20);
    public static final KeyedValue<Integer> signalSpeedCamSeconds = new KeyedValue<>("pref_signal_speed_cam_seconds", 10);
    public static final KeyedValue<Integer> signalSectionControlSeconds = new KeyedValue<>("pref_signal_section_control_seconds", 0);
    public static final KeyedValue<Integer> signalTrafficJamSeconds = new KeyedValue<>("pref_signal_traffic_jam_seconds", 30);
    public static final KeyedValue<Integer> signalHotspotsSeconds = new KeyedValue<>("pref_signal_hotspots_seconds", 10);
    public static final KeyedValue<Integer> signalRoadWorksSeconds = new KeyedValue<>("pref_signal_road_works_seconds", 20);

    /**
     * An empty string is the fallback until a map is stored.
     */
    public static final KeyedValue<String> speedcamCorrectionMap = new KeyedValue<>("pref_speedcam_correction_map", "");

    // different sounds for different signals
    public static final KeyedValue<String> signalSoundFile = new KeyedValue<>("pref_signal_sound_file", "traject_start.mp3");
    /**
     * Each sound key's default is a file name string; readers get that name, not a resolved file.
     */
    public static final KeyedValue<String> signalSoundFileEnd = new KeyedValue<>("pref_signal_sound_file_end", "traject_einde.mp3");
    public static final KeyedValue<String> signalSound2 = new KeyedValue<>("pref_signal_sound2", "flirt.mp3");
    public static final KeyedValue<String> signalSound1TrajectControle = new KeyedValue<>("pref_signal_sound1_traject_controle", "traject_start.mp3");
    public static final KeyedValue<String> signalSound2TrajectControle = new KeyedValue<>("pref_signal_sound2_traject_controle", "traject_einde.mp3");
    /**
     * Unlike its neighbours, this sound key has an empty default, so readers get "" until a file
     * name is stored.
     */
    public static final KeyedValue<String> signalAvgspeedcheckTooFast = new KeyedValue<>("pref_signal_avgspeedcheck_too_fast", "");
    public static final KeyedValue<String> signalSound1DangerZone = new KeyedValue<>("pref_signal_sound1_danger_zone", "start12.mp3");
    public static final KeyedValue<String> signalSound2DangerZone = new KeyedValue<>("pref_signal_sound2_danger_zone", "start_13.mp3");
    public static final KeyedValue<Boolean> signalPaalWhenTooFast = new KeyedValue<>("pref_signal_paal_when_too_fast", false);
    public static final KeyedValue<String> signalSound2Flitspaal = new KeyedValue<>("pref_signal_sound2_flitspaal", "flirt.mp3");
    public static final KeyedValue<String> roadWorksSound = new KeyedValue<>("road_works_sound", "subtle_beep.mp3");
    /**
     * The default is a literal filter text, returned when nothing is stored.
     */
    public static final KeyedValue<String> flitspaalFiltertypes = new KeyedValue<>("pref_flitspaal_filtertypes", "NL_Traffic_Filtering_Cam");
    public static final KeyedValue<String> flitspaalFilterId = new KeyedValue<>("pref_flitspaal_filterid", "");
    public static final KeyedValue<String> incidentFilterId = new KeyedValue<>("pref_incident_filterid", "");
    public static final KeyedValue<String> signalIncidentSound = new KeyedValue<>("pref_signal_incident_sound", "subtle_beep.mp3");
    /**
     * Still a working key: the helpers read and write it like any other.
     */
    @Deprecated
    public static final KeyedValue<Boolean> signalIncidentEnabled = new KeyedValue<>("pref_signal_incident_enabled", true);

    /**
     * Both vibration flags default to false.
     */
    public static final KeyedValue<Boolean> signalVibrate = new KeyedValue<>("pref_signal_vibrate", false);
    // long vibration signals
    public static final KeyedValue<Boolean> signalVibrateLong = new KeyedValue<>("pref_signal_vibratelong", false);

    /**
     * The remaining sound keys follow the same pattern: a file name string as the fallback.
     */
    public static final KeyedValue<String> signalLbaSound = new KeyedValue<>("pref_signal_lba_sound", "start12.mp3");

    public static final KeyedValue<String> signalHotspotSound = new KeyedValue<>("pref_signal_hotspot_sound", "multi_tone.mp3");

    public static final KeyedValue<String> signalBridgeOpeningSound = new KeyedValue<>("pref_signal_bridge_opening_sound", "subtle_beep.mp3");

    public static final KeyedValue<String> signalRailwayCrossingSound = new KeyedValue<>("pref_signal_railway_crossing_sound", "subtle_beep.mp3");

    public static final KeyedValue<String> signalSlowingDownTrafficSound = new KeyedValue<>("pref_signal_slowing_down_traffic_sound", "subtle_beep.mp3");

    public static final KeyedValue<String> signalWeefvakRotterdamSound = new KeyedValue<>("pref_signal_weefvak_rotterdam_sound", "subtle_beep.mp3");

    /**
     * An empty default, so readers get "" until a value is written.
     */
    public static final KeyedValue<String> audiostream = new KeyedValue<>("pref_audiostream", "");

    /**
     * Defaults are the platform stream constants AudioManager.STREAM_ALARM and STREAM_MUSIC,
     * stored as plain ints and read back with getInt.
     */
    public static final KeyedValue<Integer> forceAudiostream = new KeyedValue<>("pref_force_audiostream", AudioManager.STREAM_ALARM);
    public static final KeyedValue<Integer> forceAudiostreamBluetooth = new KeyedValue<>("pref_force_audiostream_bluetooth", AudioManager.STREAM_MUSIC);

    /**
     * Defaults to false; reads give false until a value is written.
     */
    public static final KeyedValue<Boolean> forceSpeaker = new KeyedValue<>("pref_force_speaker", false);

    // force mediastream
    public static final KeyedValue<Boolean> forceMediaStream = new KeyedValue<>("pref_force_media_stream", false);
    // force alarm stream
    public static final KeyedValue<Boolean> forceAlarmStream = new KeyedValue<>("pref_force_alarm_stream", false);

    // set if you want a startupsound, default = false
    public static final KeyedValue<Boolean> startupSound = new KeyedValue<>("pref_startup_sound", false);

    public static final KeyedValue<Boolean> frontSpeakerFix = new KeyedValue<>("pref_front_speaker_fix", false);

    /**
     * A Float key: it must be read and written with the Float helpers, or a ClassCastException
     * follows.
     */
    public static final KeyedValue<Float> audioDelay = new KeyedValue<>("pref_audio_delay", 1f);

    public static final KeyedValue<Boolean> simulateCallFix = new KeyedValue<>("pref_simulate_call_fix", false);

    public static final KeyedValue<Boolean> forceAudiostreamVolume = new KeyedValue<>("pref_force_audiostream_volume", false);

    /**
     * Defaults to true, unlike the neighbouring mode flags.
     */
    public static final KeyedValue<Boolean> automaticNightmode = new KeyedValue<>("pref_automatic_nightmode", true);

    public static final KeyedValue<Boolean> testManager = new KeyedValue<>("pref_test_manager", false);

    public static final KeyedValue<Boolean> staticMode = new KeyedValue<>("pref_static_mode", false);

    /**
     * Still a working key, with a separate key for the forced variant below.
     */
    @Deprecated
    public static final KeyedValue<Boolean> nightmode = new KeyedValue<>("pref_nightmode", false);

    public static final KeyedValue<Boolean> nightmodeForceActive = new KeyedValue<>("pref_nightmode_force_active", false);

    /**
     * These keys have no pref_ prefix; the key strings are the persisted identifiers, so changing
     * any literal leaves values stored under the old string unreadable.
     */
    public static final KeyedValue<String> favorieten = new KeyedValue<>("favorieten", "");
    public static final KeyedValue<String> favorietenBe = new KeyedValue<>("favorieten-be", "");

    /**
     * Both intervals read as -1 when never written.
     */
    public static final KeyedValue<Integer> gpsCollectInterval = new KeyedValue<>("pref_gps_collect_interval", -1);
    public static final KeyedValue<Integer> gpsSendInterval = new KeyedValue<>("pref_gps_send_interval", -1);

    public static final KeyedValue<Boolean> vriSpeedAdviceEnabled = new KeyedValue<>("pref_vri_speed_advice_enabled", true); // showing speedadvice for traffic lights
    /**
     * Defaults to true, like the speed-advice flag above.
     */
    public static final KeyedValue<Boolean> vriWaitingMotivationEnabled = new KeyedValue<>("pref_vri_waiting_motivation_enabled", true);

    /**
     * These three flags default to false.
     */
    public static final KeyedValue<Boolean> citsEnabled = new KeyedValue<>("pref_cits_enabled", false);
    // show bumps
    public static final KeyedValue<Boolean> bumpmeisterEnabled = new KeyedValue<>("pref_bumpmeister_enabled", false);
    public static final KeyedValue<Boolean> citsMatrixEnabled = new KeyedValue<>("pref_cits_matrix_enabled", false);

    // finished step one tutorial
    public static final KeyedValue<Boolean> finishedTutorial1 = new KeyedValue<>("pref_finished_tutorial1", false);

    // last version that has been seen
    public static final KeyedValue<String> lastVersion = new KeyedValue<>("pref_last_version", "");

    // fm pro
    public static final KeyedValue<Boolean> fmProActive = new KeyedValue<>("pref_fm_pro_active", false);
    /**
     * The remaining flags in this group default to false, except the account-creation prompt and
     * trial availability, which default to true.
     */
    public static final KeyedValue<Boolean> fmSuperheroActive = new KeyedValue<>("pref_fm_superhero_active", false);
    public static final KeyedValue<Boolean> fmProAskForAccountCreation = new KeyedValue<>("pref_fm_pro_ask_for_account_creation", true);
    public static final KeyedValue<Boolean> fmProIsTrial = new KeyedValue<>("pref_fm_pro_is_trial", false);
    public static final KeyedValue<Boolean> fmProTrialAvailable = new KeyedValue<>("pref_fm_pro_trial_available", true);
    /**
     * These three Long keys read as -1 until a value is written.
     */
    public static final KeyedValue<Long> fmProLastValidate = new KeyedValue<>("pref_fm_pro_last_validate", -1L);
    public static final KeyedValue<Long> fmProLastPopUpCheck = new KeyedValue<>("pref_fm_pro_last_pop_up_check", -1L);
    public static final KeyedValue<Long> fmProExpireDate = new KeyedValue<>("pref_fm_pro_expire_date", -1L);
    /**
     * A null default: getString returns null until a value is stored.
     */
    public static final KeyedValue<String> fmProIdfa = new KeyedValue<>("pref_fm_pro_idfa", null);
    public static final KeyedValue<Boolean> fmProIsFacebookLogin = new KeyedValue<>("pref_fm_pro_is_facebook_login", false);
    public static final KeyedValue<String> fmProFacebookId = new KeyedValue<>("pref_fm_pro_facebook_id", "");
    public static final KeyedValue<String> fmProLastKnownPrice = new KeyedValue<>("pref_fm_pro_last_known_price", "");
    /**
     * An Integer with -1 as its fallback, read with getInt.
     */
    public static final KeyedValue<Integer> fmproLinked = new KeyedValue<>("pref_fmpro_linked", -1);
    /**
     * Null default, so resetString on this key removes it.
     */
    public static final KeyedValue<String> unusedProToken = new KeyedValue<>("pref_unused_pro_token", null);
    public static final KeyedValue<Boolean> fmProUserShowAds = new KeyedValue<>("pref_fm_pro_user_show_ads", false);
    public static final KeyedValue<Boolean> fmProShowStatistics = new KeyedValue<>("pref_fm_pro_show_statistics", true);
    /**
     * Integer default 0 for the highest speed and Float default 0 for the next key; each must use
     * its matching typed helpers.
     */
    public static final KeyedValue<Integer> fmProHighestSpeed = new KeyedValue<>("pref_fm_pro_highest_speed", 0);
    public static final KeyedValue<Float> fmProZerotohundred = new KeyedValue<>("pref_fm_pro_zerotohundred", 0f);

    /**
     * Two Long keys and one Float key sit side by side; using getLong on the meters key would
     * throw ClassCastException.
     */
    public static final KeyedValue<Long> journeyTimerMilliseconds = new KeyedValue<>("pref_journey_timer_milliseconds", 0L);
    public static final KeyedValue<Long> journeyMillisecondsTraveled = new KeyedValue<>("pref_journey_milliseconds_traveled_2", 0L);
    public static final KeyedValue<Float> journeyMetersTraveled = new KeyedValue<>("pref_journey_meters_traveled_2", 0F);

    /**
     * The shown time reads -1 and the count reads 0 until written.
     */
    public static final KeyedValue<Long> expireMsgShown = new KeyedValue<>("pref_expire_msg_shown", -1L);
    public static final KeyedValue<Integer> expireMsgCount = new KeyedValue<>("pref_expire_msg_count", 0);

    /**
     * These check keys are Longs defaulting to 0, while the version keys below are Integers
     * defaulting to 0; each needs its own typed helper.
     */
    public static final KeyedValue<Long> configLastCheckedIfModified = new KeyedValue<>("pref_config_last_checked_if_modified", 0L);

    public static final KeyedValue<Integer> configLastVersionDownload = new KeyedValue<>("pref_config_last_version_download", 0);

    public static final KeyedValue<Long> parkingLastCheckedIfModified = new KeyedValue<>("pref_parking_last_checked_if_modified", 0L);

    public static final KeyedValue<Long> languageConfigLastCheckedIfModified = new KeyedValue<>("pref_language_config_last_checked_if_modified", 0L);

    public static final KeyedValue<Integer> languageConfigLastVersionDownload = new KeyedValue<>("pref_language_config_last_version_download", 0);

    /**
     * Null defaults: readers get null until a text is stored.
     */
    public static final KeyedValue<String> filesFooterText = new KeyedValue<>("pref_files_footer_text", null);
    public static final KeyedValue<String> uitschakelenText = new KeyedValue<>("pref_uitschakelen_text", null);
    public static final KeyedValue<String> uitschakelenTextBe = new KeyedValue<>("pref_uitschakelen_text_be", null);

    /**
     * An Integer key with a non-zero default, returned by getInt while nothing is stored.
     */
    public static final KeyedValue<Integer> latestVersionAndroid = new KeyedValue<>("pref_latest_version_android", 527);
    /**
     * Null defaults, like the text keys above.
     */
    public static final KeyedValue<String> latestVersionTitle = new KeyedValue<>("pref_latest_version_title", null);
    public static final KeyedValue<String> latestVersionContent = new KeyedValue<>("pref_latest_version_content", null);

    /**
     * Both tag keys default to empty strings.
     */
    public static final KeyedValue<String> dfptagsAndroidNl = new KeyedValue<>("pref_dfptags_android_nl", "");
    public static final KeyedValue<String> dfptagsAndroidBe = new KeyedValue<>("pref_dfptags_android_be", "");

    /**
     * Empty default, like the other string keys in this group.
     */
    public static final KeyedValue<String> secondFcd = new KeyedValue<>("pref_second_fcd", "");

    /**
     * A String default of "" for the pairs and true for the notification flag.
     */
    public static final KeyedValue<String> bluetoothPairs = new KeyedValue<>("pref_bluetooth_pairs", "");
    public static final KeyedValue<Boolean> bluetoothStopNotification = new KeyedValue<>("pref_bluetooth_stop_notification", true);
    /**
     * Reads as -1 until a start time is written.
     */
    public static final KeyedValue<Long> startTimeBluetooth = new KeyedValue<>("pref_start_time_bluetooth", -1L);
    /**
     * Both autostart flags default to false.
     */
    public static final KeyedValue<Boolean> bluetoothAutostartBackground = new KeyedValue<>("pref_bluetooth_autostart_background", false);
    public static final KeyedValue<Boolean> bluetoothAutostartActiveService = new KeyedValue<>("pref_bluetooth_autostart_active_service", false);

    /**
     * The default HashSet is created once and shared by every reader while the key is absent, so
     * callers must not add to or remove from a set they read back.
     */
    public static final KeyedValue<HashSet<String>> ignoreCountriesPopup = new KeyedValue<>("pref_ignore_countries_popup", new HashSet<String>());

    /**
     * Empty default; getString returns "" until a login is stored.
     */
    public static final KeyedValue<String> accountSavedLogin = new KeyedValue<>("pref_account_saved_login", "");

    /**
     * Empty default, like the neighbouring string keys.
     */
    public static final KeyedValue<String> userPhoneNr = new KeyedValue<>("pref_user_phone_nr", "");

    /**
     * Empty default, so readers get "" until a URL is stored.
     */
    public static final KeyedValue<String> reverseGeocodingUrl = new KeyedValue<>("pref_reverse_geocoding_url", "");

    /**
     * Reads as -1 until a tab is stored.
     */
    public static final KeyedValue<Integer> defaultMainTab = new KeyedValue<>("pref_default_main_tab", -1);

    /**
     * A Float default of 16.5, returned by getFloat while nothing is stored.
     */
    public static final KeyedValue<Float> userBaseZoomLevel = new KeyedValue<>("pref_user_base_zoom_level", 16.5f);

    /**
     * The default is an enum name stored as a string, like the other enum-based defaults.
     */
    public static final KeyedValue<String> mapFollowStateNew = new KeyedValue<>("pref_map_follow_state_new", MapFollowState.FOLLOW_BEARING.name());

    /**
     * The vertical flag defaults to false and the horizontal one to true.
     */
    public static final KeyedValue<Boolean> showOverlay = new KeyedValue<>("pref_show_overlay", false);

    public static final KeyedValue<Boolean> showOverlayHor = new KeyedValue<>("pref_show_overlay_hor", true);

    /**
     * All three map keys default to 1.0 as Floats and must be read with the Float helpers.
     */
    public static final KeyedValue<Float> trafficMapZoom = new KeyedValue<>("pref_traffic_map_zoom", 1f);
    public static final KeyedValue<Float> trafficMapLatitude = new KeyedValue<>("pref_traffic_map_latitude", 1f);
    public static final KeyedValue<Float> trafficMapLongitude = new KeyedValue<>("pref_traffic_map_longitude", 1f);

    /**
     * Defaults to false, like the background variant below.
     */
    public static final KeyedValue<Boolean> motionAutoStart = new KeyedValue<>("pref_motion_auto_start", false);

    /**
     * An Integer default of 55, used by getInt and by getIntWithDefault with a null default.
     */
    public static final KeyedValue<Integer> sensitivityAutoStart = new KeyedValue<>("pref_sensitivity_auto_start", 55);
    public static final KeyedValue<Boolean> motionAutoStartBg = new KeyedValue<>("pref_motion_auto_start_bg", false);

    /**
     * Shares one default HashSet instance, with the same no-modify rule as the other set keys.
     */
    public static final KeyedValue<HashSet<String>> enablePopupNotSupportedCountry = new KeyedValue<>("pref_enable_popup_not_supported_country", new HashSet<String>());

    /**
     * The Long keys here default to 0, and the int counter also to 0.
     */
    public static final KeyedValue<Long> mauTimeScheduled = new KeyedValue<>("pref_mau_time_scheduled", 0L);

    public static final KeyedValue<Integer> openedAfterMau = new KeyedValue<>("pref_opened_after_mau", 0);
    public static final KeyedValue<Long> firstTimeOpenedAfterMau = new KeyedValue<>("pref_first_time_opened_after_mau", 0L);
    public static final KeyedValue<Boolean> openedAppAfterMau = new KeyedValue<>("pref_opened_app_after_mau", false);

    /**
     * These key strings have no pref_ prefix and default to empty strings.
     */
    public static final KeyedValue<String> customerNumber4411 = new KeyedValue<>("customer_number_4411", "");
    public static final KeyedValue<String> authToken4411 = new KeyedValue<>("auth_token_4411", "");
    public static final KeyedValue<String> recentLicensePlate4411 = new KeyedValue<>("recent_license_plate_4411", "");

    /**
     * Defaults to false.
     */
    public static final KeyedValue<Boolean> enableNewWalkthrough = new KeyedValue<>("pref_enable_new_walkthrough", false);

    // Parking
    public static final KeyedValue<Integer> parkingTransactionCost = new KeyedValue<>("parking_transaction_cost", 25);
    /**
     * All parking flags default to false except the session notification flag, which defaults to
     * true.
     */
    public static final KeyedValue<Boolean> parkingEnabled = new KeyedValue<>("parking_enabled", false);
    public static final KeyedValue<Boolean> parkingRotterdamOnly = new KeyedValue<>("parking_rotterdam_only", false);
    public static final KeyedValue<Boolean> parkingTooltipShown = new KeyedValue<>("parking_tooltip_shown", false);
    public static final KeyedValue<Boolean> parkingWhatsNewEntered = new KeyedValue<>("parking_whats_new_entered", false);
    public static final KeyedValue<Boolean> parkingTransactionCostChanged = new KeyedValue<>("parking_transaction_cost_changed", false);
    public static final KeyedValue<Boolean> parkingWhatsNewRotterdamEntered = new KeyedValue<>("parking_whats_new_rotterdam_entered", false);
    /**
     * An Integer counter starting at 0.
     */
    public static final KeyedValue<Integer> accountNotificationCount = new KeyedValue<>("pref_account_notification_count", 0);
    public static final KeyedValue<Boolean> parkingActiveSessionNotificationEnabled = new KeyedValue<>("parking_active_session_notification_enabled", true);
    /**
     * A Long default of 60, read with getLong.
     */
    public static final KeyedValue<Long> parkingActiveSessionNotificationInterval = new KeyedValue<>("parking_active_session_notification_interval", 60L);
    /**
     * Empty default, so readers get "" until a text is stored.
     */
    public static final KeyedValue<String> parkingDisabledDescription = new KeyedValue<>("parking_disabled_description", "");


    // Trip registration
    public static final KeyedValue<Boolean> tripregistrationEnabled = new KeyedValue<>("pref_tripregistration_enabled", false); // enable/disable trip registration
    /**
     * The default is the int held in TripTarget.PRIVATE.value, stored and read as an Integer.
     */
    public static final KeyedValue<Integer> tripregistrationDefaultTripgoal = new KeyedValue<>("pref_tripregistration_default_tripgoal", TripTarget.PRIVATE.value);
    /**
     * Another shared HashSet default; copy before changing.
     */
    public static final KeyedValue<HashSet<String>> linkedCalendars = new KeyedValue<>("pref_linked_calendars", new HashSet<String>());

    // Trucking
    public static final KeyedValue<String> vehicleType = new KeyedValue<>("pref_vehicle_type", BuildFlavor.isTruckmeister() ? VehicleType.TRUCK.name() : VehicleType.CAR.name());
    /**
     * Dimensions and weights default to 0 and the trailer flag to false.
     */
    public static final KeyedValue<Integer> vehicleHeight = new KeyedValue<>("pref_vehicle_height", 0);
    public static final KeyedValue<Integer> vehicleWidth = new KeyedValue<>("pref_vehicle_width", 0);
    public static final KeyedValue<Integer> vehicleWeight = new KeyedValue<>("pref_vehicle_weight", 0);
    public static final KeyedValue<Boolean> vehicleTrailer = new KeyedValue<>("pref_vehicle_trailer", false);
    public static final KeyedValue<Integer> vehicleWeightTrailer = new KeyedValue<>("pref_vehicle_weight_trailer", 0);

    // CITS
    public static final KeyedValue<String> citsBaseUrl = new KeyedValue<>("pref_cits_base_url", null);
    /**
     * An enum name default, like the other enum-based keys.
     */
    public static final KeyedValue<String> citsForceAllVris = new KeyedValue<>("pref_cits_force_all_vris", TurnPriority.KEEP_DEFAULT.name());

    /**
     * Both truck keys default to empty strings.
     */
    public static final KeyedValue<String> truckFcdId = new KeyedValue<>("pref_truck_fcd_id", "");
    public static final KeyedValue<String> truckVehicleSubType = new KeyedValue<>("pref_truck_vehicle_sub_type", "");

    // Last version whose What's New dialog was shown
    public static final KeyedValue<String> WHATS_NEW_VERSION = new KeyedValue<>("pref_whats_new_version", "");
    // The user's choice to add the cached locations (and trips) to a diagnosis export
    public static final KeyedValue<Boolean> diagnosisIncludeLocations = new KeyedValue<>("pref_diagnosis_include_locations", false);
}
