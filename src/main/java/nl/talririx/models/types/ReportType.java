/*
 * Ties each report kind to its numeric type and to the string, icon and colour resources used to
 * show it. The constants are fixed at compile time, and reading a kind from an Intent is handed to
 * ReportTypeIntentReader.
 */
package nl.talririx.models.types;

import android.content.Intent;

import be.landeto.touringmobilis.R;

/**
 * The kinds of report a user can send from the report screen. typeId is the type sent to the
 * report service; the incident kinds use the incident codes of IncidentType.
 */
public enum ReportType {
    /**
     * Each typeId is distinct, so a typeId identifies one constant. 3 is not used, and the values
     * from 100 upward sit apart from 0 to 8.
     */
    SPEED_TRAP(100, R.string.report_type_flitser, R.drawable.pin_mobiele_flitser, R.color.primaryColor),
    SPEED_CAM(101, R.string.report_type_flitspaal, R.drawable.icon_flitspaal, R.color.primaryColor),
    STATIONARY_VEHICLE(5, R.string.report_stationary, R.drawable.ic_incident_stationary_vehicle, R.color.incident_stationary_vehicle),
    ACCIDENT(2, R.string.report_accident, R.drawable.ic_incident_accident, R.color.incident_accident),
    OBSTACLE(6, R.string.report_obstacle, R.drawable.ic_incident_obstacle, R.color.incident_obstacle),
    SLIPPERY_ROAD(7, R.string.report_slippery_road, R.drawable.ic_incident_slippery_road, R.color.incident_slippery_road),
    BUMPY_ROAD(8, R.string.report_bumpy_road, R.drawable.ic_incident_bumpy_road, R.color.incident_bumpy_road),
    ROADWORKS(1, R.string.report_roadworks_singleline, R.drawable.ic_incident_roadworks, R.color.report_type_roadworks),
    TRAFFIC_JAM(4, R.string.report_traffic, R.drawable.ic_incident_traffic, R.color.incident_traffic),
    MAX_SPEED(102, R.string.report_max_speed_question, R.drawable.speed_cam_large_default, R.color.report_type_max_speed),
    GHOST_DRIVER(103, R.string.report_area_ghost_driver, R.drawable.ic_default_alert, R.color.incident_other),
    ROAD_ASSIST(104, R.string.touring_assist, R.drawable.ic_touring_assist, R.color.primaryColor),
    /**
     * values() returns the constants in this declaration order, which also fixes each ordinal.
     */
    OTHER(0, R.string.common_incident, R.drawable.ic_default_alert, R.color.report_type_other_incident);

    /** Intent extra that carries the type's name. */
    public static final String INTENT_KEY = "reportType";

    /**
     * id always equals typeId and titleRes always equals labelRes, because the constructor fills
     * each pair from one argument.
     */
    public final int typeId;
    public final int id;
    public final int labelRes;
    public final int titleRes;
    public final int iconRes;
    public final int colorRes;

    ReportType(int typeId, int labelRes, int iconRes, int colorRes) {
        this.typeId = typeId;
        this.id = typeId;
        this.labelRes = labelRes;
        this.titleRes = labelRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    /**
     * Returns the same string as INTENT_KEY.
     */
    public static String getIntentExtraKey() {
        return INTENT_KEY;
    }

    public static ReportType parseReportType(Intent intent) {
        return ReportTypeIntentReader.parseReportType(intent);
    }
}
