/*
 * Holds the preference definitions as shared constants, each pairing a storage key string with a
 * default value whose type sets the setting's type. Boolean covers the feature and signal toggles,
 * Float covers a zoom factor and the volume, and String covers the map follow state, the last
 * known geohash and country, and the user country code. The class cannot be instantiated except
 * for its own INSTANCE, and every key string is distinct.
 */
package nl.talririx.fmcore.util;

import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.fmcore.views.map.MapFollowState;

public final class PreferenceKeys {
    public static final PreferenceItem bridgeOpeningsEnabled = new PreferenceItem("pref_bridge_openings_enabled", Boolean.valueOf(true));
    public static final PreferenceItem citsLaneClosedEnabled = new PreferenceItem("pref_cits_lane_closed_enabled", Boolean.valueOf(true));
    /**
     * The default is stored as the enum constant's name string, so renaming FOLLOW_BEARING changes
     * this default value.
     */
    public static final PreferenceItem coreMapFollowState = new PreferenceItem("pref_core_map_follow_state", MapFollowState.FOLLOW_BEARING.name());
    public static final PreferenceItem coreValsarenZoom = new PreferenceItem("pref_core_valsaren_zoom", Float.valueOf(1.6f));
    /**
     * Only this item, the user country code item and the volume item carry a generic type; the
     * rest are raw PreferenceItem.
     */
    public static final PreferenceItem<Boolean> filemeldingenEnabled = new PreferenceItem("pref_filemeldingen_enabled", Boolean.valueOf(true));
    public static final PreferenceItem flisterEnabled = new PreferenceItem("pref_flister_enabled", Boolean.valueOf(true));
    /**
     * This is the only toggle whose default is false; every other Boolean item defaults to true.
     */
    public static final PreferenceItem fmProHotspotsEnabled = new PreferenceItem("pref_fm_pro_hotspots_enabled", Boolean.valueOf(false));
    public static final PreferenceItem lastKnownGeohash5 = new PreferenceItem("pref_last_known_geohash_5", "");
    public static final PreferenceItem lastKnownSupportedCountry = new PreferenceItem("pref_last_known_supported_country", "");
    /**
     * Static fields initialize in source order, so INSTANCE is created between the items above and
     * below it; the empty constructor touches none of them.
     */
    public static final PreferenceKeys INSTANCE = new PreferenceKeys();
    public static final PreferenceItem railwayCrossingsEnabled = new PreferenceItem("pref_railway_crossings_enabled", Boolean.valueOf(true));
    public static final PreferenceItem signalDangerzone = new PreferenceItem("pref_signal_dangerzone", Boolean.valueOf(true));
    public static final PreferenceItem signalFlitser = new PreferenceItem("pref_signal_flitser", Boolean.valueOf(true));
    public static final PreferenceItem signalIncidentTypeBumpyRoad = new PreferenceItem("pref_signal_incident_type_bumpy_road", Boolean.valueOf(true));
    public static final PreferenceItem signalIncidentTypeOther = new PreferenceItem("pref_signal_incident_type_other", Boolean.valueOf(true));
    public static final PreferenceItem signalIncidentTypeRoadWorks = new PreferenceItem("pref_signal_incident_type_road_works", Boolean.valueOf(true));
    public static final PreferenceItem signalIncidentTypeStationaryVehicle = new PreferenceItem("pref_signal_incident_type_stationary_vehicle", Boolean.valueOf(true));
    public static final PreferenceItem signalPaal = new PreferenceItem("pref_signal_paal", Boolean.valueOf(true));
    public static final PreferenceItem signalTraject = new PreferenceItem("pref_signal_traject", Boolean.valueOf(true));
    public static final PreferenceItem slowingDownTrafficEnabled = new PreferenceItem("pref_slowing_down_traffic_enabled", Boolean.valueOf(true));
    public static final PreferenceItem<String> userCountryCode = new PreferenceItem("pref_user_country_code", "");
    public static final PreferenceItem<Float> volume = new PreferenceItem("pref_volume", Float.valueOf(1.0f));
    public static final PreferenceItem weefvakRotterdamEnabled = new PreferenceItem("pref_weefvak_rotterdam_enabled", Boolean.valueOf(true));

    private PreferenceKeys() {
    }
}
