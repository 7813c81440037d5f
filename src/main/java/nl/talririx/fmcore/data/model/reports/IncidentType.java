/*
 * Lists incident kinds, each with a fixed numeric code. For each kind it gives distance and time
 * step arrays and a localized display name read from a Context. IncidentTypeFactory.fromCode maps
 * a stored code back to a constant, so any code added or changed here must also be added to that
 * chain. Without it, the code decodes as UNKNOWN.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;

import nl.talririx.fmcore.StringRes;

/**
 * Codes skip 3, 10-12 and 14, so ordinal() does not match code; use code for storage and lookup.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public enum IncidentType {

    OTHER(0),
    WERKZAAMHEDEN(1),
    ONGEVAL(2),
    TRAFFIC(4),
    STATIONARY_VEHICLE(5),
    OBSTACLE(6),
    SLIPPERY_ROAD(7),
    BUMPY_ROAD(8),
    FOG(9),
    SLOWING_DOWN_TRAFFIC(13),
    MAJOR_EVENT(15),
    WEGAFSLUITING(16),
    BRIDGE_OPEN(17),
    UNKNOWN(-1);
    // The byte argument is ignored; fromCode is static and can be called without this instance.
    public static final IncidentTypeFactory factory = new IncidentTypeFactory((byte) 0);
    // Set once for each constant, and no two constants share a value, so code can serve as a
    // storage key.
    public final int code;
    IncidentType(int code) {
        this.code = code;
    }
    // Every type gets the same three descending steps, 3000, 1500 and 750. A new array is built on
    // each call, so a caller may change it safely.
    public int[] getDistanceThresholds() {
        // WERKZAAMHEDEN and STATIONARY_VEHICLE have their own branch apart from default. Their
        // steps can be changed there without touching the other types.
        switch (this) {
            case WERKZAAMHEDEN:
            case STATIONARY_VEHICLE:
                return new int[] { 3000 , 1500, 750 };
            default:
                return new int[] { 3000 , 1500, 750 };
        }
    }
    // Descending steps of 120, 60 and 30, in a new array on each call.
    public int[] getTimeThresholds() {
        // Same branch split as the distance steps. The two named types can be given their own time
        // steps separately from the rest.
        switch (this) {
            case WERKZAAMHEDEN:
            case STATIONARY_VEHICLE:
                return new int[] { 120, 60, 30 };
            default:
                return new int[] { 120, 60, 30 };
        }
    }
    // OTHER, UNKNOWN and any type without its own case all show the common_incident string.
    public String getDisplayName(final Context context) {
        // Each call reads the string from the given Context's resources, so the name follows the
        // current locale. Passing a null context throws.
        switch (this) {
            case WERKZAAMHEDEN:
                return context.getString(StringRes.report_roadworks_singleline);
            case ONGEVAL:
                return context.getString(StringRes.report_accident);
            case TRAFFIC:
                return context.getString(StringRes.common_delay);
            case STATIONARY_VEHICLE:
                return context.getString(StringRes.report_stationary);
            case OBSTACLE:
                return context.getString(StringRes.report_obstacle);
            case SLIPPERY_ROAD:
                return context.getString(StringRes.report_slippery_road);
            case BUMPY_ROAD:
                return context.getString(StringRes.report_bumpy_road);
            case FOG:
                return context.getString(StringRes.report_fog);
            case BRIDGE_OPEN:
                return context.getString(StringRes.cits_bridge_open);
            case SLOWING_DOWN_TRAFFIC:
                return context.getString(StringRes.slowing_down_traffic);
            case MAJOR_EVENT:
                return context.getString(StringRes.major_event);
            case WEGAFSLUITING:
                return context.getString(StringRes.wegafsluiting);
            // Listing OTHER next to default keeps it on common_incident, even if a case is later
            // added above default.
            case OTHER:
            default:
                return context.getString(StringRes.common_incident);
        }
    }
}
