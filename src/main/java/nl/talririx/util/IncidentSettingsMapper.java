/*
 * Maps an integer incident type to the settings that belong to it: the enable preference, a
 * seconds preference, sound preferences, a label map, an advance-time text, and analytics screen
 * and action strings. Every method is a stateless static lookup. Any type a method does not list
 * gives null, so each caller must check for null. The covered types differ per method: for
 * example, 15 has a sound and a label map but no enable item, and 29 has a seconds preference but
 * no screen name. The nested default switches only continue the same case list and add no logic.
 */
package nl.talririx.util;

import android.content.Context;

import be.landeto.touringmobilis.R;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.fmcore.util.PreferenceKeys;

public final class IncidentSettingsMapper {
    /**
     * Returns the on/off preference item for a type and covers 11 to 14, 16 to 18, 29 and 37 to
     * 40. It returns null for 15, the only type that getIncidentLabels maps.
     */
    public static nl.talririx.fmcore.preferences.PreferenceItem getIncidentType(int incidentType) {
        switch (incidentType) {
            case 11:
                return PreferenceKeys.signalFlitser;
            case 12:
                return PreferenceKeys.signalPaal;
            case 13:
                return PreferenceKeys.signalTraject;
            case 14:
                return PreferenceKeys.filemeldingenEnabled;
            default:
                switch (incidentType) {
                    case 16:
                        return PreferenceKeys.flisterEnabled;
                    case 17:
                        return PreferenceKeys.fmProHotspotsEnabled;
                    case 18:
                        return PreferenceKeys.signalDangerzone;
                    default:
                        switch (incidentType) {
                            case 29:
                                return PreferenceKeys.signalIncidentTypeRoadWorks;
                            case 37:
                                return PreferenceKeys.railwayCrossingsEnabled;
                            case 38:
                                return PreferenceKeys.bridgeOpeningsEnabled;
                            case 39:
                                return PreferenceKeys.slowingDownTrafficEnabled;
                            case 40:
                                return PreferenceKeys.weefvakRotterdamEnabled;
                            default:
                                return null;
                        }
                }
        }
    }


    /**
     * Returns the integer seconds preference, present only for 11 to 14, 17 and 29. Every other
     * type, including 18 and 37 to 40, yields null.
     */
    public static nl.talririx.models.data.preference.KeyedValue<Integer> getIntPreference(int incidentType) {
        switch (incidentType) {
            case 11:
                return AppPreferences.signalSpeedTrapSeconds;
            case 12:
                return AppPreferences.signalSpeedCamSeconds;
            case 13:
                return AppPreferences.signalSectionControlSeconds;
            case 14:
                return AppPreferences.signalTrafficJamSeconds;
            default:
                switch (incidentType) {
                    case 17:
                        return AppPreferences.signalHotspotsSeconds;
                    case 29:
                        return AppPreferences.signalRoadWorksSeconds;
                    default:

                        return null;
                }
        }
    }

    /**
     * Returns the primary sound preference. This is the only single-item lookup that covers 15,
     * and it skips 16, which returns null.
     */
    public static nl.talririx.models.data.preference.KeyedValue<String> getStringPreference(int incidentType) {
        switch (incidentType) {
            case 11:
                return AppPreferences.signalSound2;
            case 12:
                return AppPreferences.signalSound2Flitspaal;
            case 13:
                return AppPreferences.signalSound1TrajectControle;
            case 14:
                return AppPreferences.signalSoundFile;
            case 15:
                return AppPreferences.signalIncidentSound;
            default:
                switch (incidentType) {
                    case 17:
                        return AppPreferences.signalHotspotSound;
                    case 18:
                        return AppPreferences.signalSound1DangerZone;
                    default:
                        switch (incidentType) {
                            case 29:
                                return AppPreferences.roadWorksSound;
                            case 37:
                                return AppPreferences.signalRailwayCrossingSound;
                            case 38:
                                return AppPreferences.signalBridgeOpeningSound;
                            case 39:
                                return AppPreferences.signalSlowingDownTrafficSound;
                            case 40:
                                return AppPreferences.signalWeefvakRotterdamSound;
                            default:
                                return null;
                        }
                }
        }
    }

    /**
     * Returns a second String preference from AppPreferences, not a number, and only for 13, 14
     * and 18. For 13 this is signalSound2TrajectControle, while getStringPreference gives
     * signalSound1TrajectControle.
     */
    public static nl.talririx.models.data.preference.KeyedValue<String> getRadiusPreference(int incidentType) {
        switch (incidentType) {
            case 13:
                return AppPreferences.signalSound2TrajectControle;
            case 14:
                return AppPreferences.signalSoundFileEnd;
            default:
                switch (incidentType) {
                    case 18:
                        return AppPreferences.signalSound2DangerZone;
                    default:
                        return null;
                }
        }
    }

    /**
     * Only type 13 has this extra String preference; every other type gives null.
     */
    public static nl.talririx.models.data.preference.KeyedValue<String> getAudioPreference(int incidentType) {
        switch (incidentType) {
            case 13:
                return AppPreferences.signalAvgspeedcheckTooFast;
            default:
                return null;
        }
    }

    /**
     * Builds a new map on each call, for type 15 only, keyed by string resource id with each
     * label's enable item. A caller can change the returned map without affecting later calls.
     */
    public static Map<Integer, nl.talririx.fmcore.preferences.PreferenceItem> getIncidentLabels(int incidentType) {
        if(incidentType == 15) {
            // LinkedHashMap keeps insertion order, so iterating the map yields the labels in the
            // order they are put below.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put(Integer.valueOf(R.string.closed_lanes), PreferenceKeys.citsLaneClosedEnabled);
            linkedHashMap.put(Integer.valueOf(R.string.report_bumpy_road), PreferenceKeys.signalIncidentTypeBumpyRoad);
            linkedHashMap.put(Integer.valueOf(R.string.report_stationary), PreferenceKeys.signalIncidentTypeStationaryVehicle);
            // This entry uses signalIncidentTypeRoadWorks, the same item getIncidentType returns
            // for 29, so both point at one preference item.
            linkedHashMap.put(Integer.valueOf(R.string.road_works), PreferenceKeys.signalIncidentTypeRoadWorks);
            linkedHashMap.put(Integer.valueOf(R.string.other_incidents), PreferenceKeys.signalIncidentTypeOther);
            return linkedHashMap;
        }
        else {
            return null;
        }
    }

    /**
     * Formats an advance time given in seconds. num must be non-null, because unboxing a null
     * Integer throws NullPointerException.
     */
    public static String getAdvanceTimeText(Context context, Integer num) {
        // Zero gets its own wording instead of a zero-second text.
        if (num.intValue() == 0) {
            return context.getString(R.string.not_in_advance);
        }
        // For num 15, the x_sec format receives the text "15".
        return context.getString(R.string.x_sec, String.valueOf(num));
    }

    /**
     * Returns the analytics screen name. It covers 11 to 18 and 37 to 40, but not 29.
     */
    public static String getScreenName(int incidentType) {
        switch (incidentType) {
            case 11:
                return "settings - flitsers - screen";
            case 12:
                return "settings - flitspalen - screen";
            case 13:
                return "settings - trajectcontroles - screen";
            case 14:
                return "settings - files - screen";
            // Type 15 has a screen name here, though getToggleSignalAction and getIncidentType
            // have no entry for it.
            case 15:
                return "settings - incidenten - screen";
            case 16:
                return "settings - ambulances - screen";
            case 17:
                return "settings - hotspots - screen";
            case 18:
                return "settings - dangerzones - screen";
            default:
                switch (incidentType) {
                    case 37:
                        return "settings - railway crossings - screen";
                    case 38:
                        return "settings - bridge openings - screen";
                    case 39:
                        return "settings - slowing down traffic - screen";
                    case 40:
                        return "settings - weefvak rotterdam - screen";
                    default:
                        return null;
                }
        }
    }

    /**
     * Toggle action names exist for every type getIncidentType covers except 29. Like
     * getIncidentType, it has none for 15.
     */
    public static String getToggleSignalAction(int incidentType) {
        switch (incidentType) {
            case 11:
                return "settings - flitsers - action - toggle signal";
            case 12:
                return "settings - flitspalen - action - toggle signal";
            case 13:
                return "settings - trajectcontroles - action - toggle signal";
            case 14:
                return "settings - files - action - toggle signal";
            default:
                switch (incidentType) {
                    case 16:
                        return "settings - ambulances - action - toggle signal";
                    case 17:
                        return "settings - hotspots - action - toggle signal";
                    case 18:
                        return "settings - dangerzones - action - toggle signal";
                    default:
                        switch (incidentType) {
                            case 37:
                                return "settings - railway crossings - action - toggle signal";
                            case 38:
                                return "settings - bridge openings - action - toggle signal";
                            case 39:
                                return "settings - slowing down traffic - action - toggle signal";
                            case 40:
                                return "settings - weefvak rotterdam - action - toggle signal";
                            default:
                                return null;
                        }
                }
        }
    }

    /**
     * Radius action names cover 11 to 17 and 29. Types 18 and 37 to 40 give null.
     */
    public static String getRadiusAction(int incidentType) {
        switch (incidentType) {
            case 11:
                return "settings - flitsers - action - radius";
            case 12:
                return "settings - flitspalen - action - radius";
            case 13:
                return "settings - trajectcontroles - action - radius";
            case 14:
                return "settings - files - action - radius";
            // Types 15, 16 and 29 all return the same werkzaamheden string, so this value does not
            // tell them apart.
            case 15:
            case 16:
                return "settings - werkzaamheden - action - radius";
            case 17:
                return "settings - hotspots - action - radius";
            default:
                switch (incidentType) {
                    case 29:
                        return "settings - werkzaamheden - action - radius";
                    default:

                        return null;
                }
        }
    }

    /**
     * Audio action names exist for 11, 12, 17 and 37 to 40. Types 13 and 14 get start and end
     * names from the two methods below.
     */
    public static String getAudioAction(int incidentType) {
        switch (incidentType) {
            case 11:
                return "settings - flitsers - action - audio";
            case 12:
                return "settings - flitspalen - action - audio";
            // These cases return null just as an unlisted type would, so listing them changes no
            // result.
            case 13:
            case 14:
            case 15:
            case 16:
                return null;
            case 17:
                return "settings - hotspots - action - audio";
            default:
                switch (incidentType) {
                    case 37:
                        return "settings - railway crossings - action - audio";
                    case 38:
                        return "settings - bridge openings - action - audio";
                    case 39:
                        return "settings - slowing down traffic - action - audio";
                    case 40:
                        return "settings - weefvak rotterdam - action - audio";
                    default:
                        return null;
                }
        }
    }

    /**
     * Only 13 and 14 have start audio action names. getAudioEndAction covers the same two types.
     */
    public static String getAudioStartAction(int incidentType) {
        switch (incidentType) {
            case 13:
                return "settings - trajectcontroles - action - audio start";
            case 14:
                return "settings - files - action - audio start";
            default:
                return null;
        }
    }

    public static String getAudioEndAction(int incidentType) {
        switch (incidentType) {
            case 13:
                return "settings - trajectcontroles - action - audio end";
            case 14:
                return "settings - files - action - audio end";
            default:
                return null;
        }
    }

}
