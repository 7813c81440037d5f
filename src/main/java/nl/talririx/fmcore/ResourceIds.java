/*
 * Gathers drawable ids, plus two colour ids, from the app's R class under the core package, for
 * markers, icons, lane and direction signs and speed cameras. Many members are camel case while
 * their resources are snake case, so search for a resource by converting the member's name. Every
 * member is an int, so the compiler cannot tell a colour id from a drawable id.
 */
package nl.talririx.fmcore;

import be.landeto.touringmobilis.R;

/**
 * Mixed resource ids of the core: each member is the resource of the same name in snake case, a
 * drawable for icons and markers and a colour for text colours.
 */
public final class ResourceIds {
    /**
     * These avg_speed_check members are drawables; ColorIds.avg_speed_check, with a similar name,
     * is a colour id.
     */
    public static final int avg_speed_check_color = R.drawable.avg_speed_check_color;
    public static final int avg_speed_check_icon = R.drawable.avg_speed_check_icon;
    public static final int avg_speed_check_size = R.drawable.avg_speed_check_size;
    public static final int cits_bridge_closed = R.drawable.cits_bridge_closed;
    /**
     * Same name as ColorIds.cits_lane_closed, but this one is a drawable id.
     */
    public static final int cits_lane_closed = R.drawable.cits_lane_closed;
    public static final int danger = R.drawable.danger;
    public static final int directionLeft = R.drawable.direction_left;
    public static final int directionRight = R.drawable.direction_right;
    public static final int directionStraight = R.drawable.direction_straight;
    public static final int directionStraightLeft = R.drawable.direction_straight_left;
    public static final int directionStraightRight = R.drawable.direction_straight_right;
    public static final int directionUTurn = R.drawable.direction_uturn;
    public static final int driveToLeftLane = R.drawable.drive_to_left_lane;
    public static final int driveToRightLane = R.drawable.drive_to_right_lane;
    /**
     * The ic_incident set has a road_closed icon that the pin_incident set lacks, and only the
     * pin_incident set has a blocking pin. A caller mapping one incident type to both sets must
     * handle those two cases separately.
     */
    public static final int ic_incident_accident = R.drawable.ic_incident_accident;
    public static final int ic_incident_bridge_open = R.drawable.ic_incident_bridge_open;
    public static final int ic_incident_bumpy_road = R.drawable.ic_incident_bumpy_road;
    public static final int ic_incident_fog = R.drawable.ic_incident_fog;
    public static final int ic_incident_obstacle = R.drawable.ic_incident_obstacle;
    public static final int ic_incident_other = R.drawable.ic_incident_other;
    public static final int ic_incident_road_closed = R.drawable.ic_incident_road_closed;
    public static final int ic_incident_roadworks = R.drawable.ic_incident_roadworks;
    public static final int ic_incident_slippery_road = R.drawable.ic_incident_slippery_road;
    public static final int ic_incident_stationary_vehicle = R.drawable.ic_incident_stationary_vehicle;
    public static final int ic_incident_traffic = R.drawable.ic_incident_traffic;
    public static final int ic_parking = R.drawable.ic_parking;
    public static final int laneClosed = R.drawable.lane_closed;
    public static final int laneOpen = R.drawable.lane_open;
    public static final int lbaLargeIcon = R.drawable.lba_large_icon;
    public static final int lbaSmallIcon = R.drawable.lba_small_icon;
    public static final int markerIconRes = R.drawable.marker_icon_res;
    public static final int parkedLocationMarker = R.drawable.parked_location_marker;
    public static final int pin_incident_accident = R.drawable.pin_incident_accident;
    public static final int pin_incident_blocking = R.drawable.pin_incident_blocking;
    public static final int pin_incident_bridge_open = R.drawable.pin_incident_bridge_open;
    public static final int pin_incident_bumpy_road = R.drawable.pin_incident_bumpy_road;
    public static final int pin_incident_fog = R.drawable.pin_incident_fog;
    public static final int pin_incident_obstacle = R.drawable.pin_incident_obstacle;
    public static final int pin_incident_other = R.drawable.pin_incident_other;
    public static final int pin_incident_roadworks = R.drawable.pin_incident_roadworks;
    public static final int pin_incident_slippery_road = R.drawable.pin_incident_slippery_road;
    public static final int pin_incident_stationary_vehicle = R.drawable.pin_incident_stationary_vehicle;
    public static final int pin_incident_traffic = R.drawable.pin_incident_traffic;
    public static final int policeHotspotIcon = R.drawable.police_hotspot_icon;
    public static final int policeHotspotMarker = R.drawable.police_hotspot_marker;
    public static final int restrictionEnd = R.drawable.restriction_end;
    /**
     * Large and small speed camera icons exist only for limits 30, 50, 60, 70, 80, 90, 100 and
     * 120. Any other limit has no member of its own, leaving only the Default members for it.
     */
    public static final int speedCamLarge100 = R.drawable.speed_cam_large_100;
    public static final int speedCamLarge120 = R.drawable.speed_cam_large_120;
    public static final int speedCamLarge30 = R.drawable.speed_cam_large_30;
    public static final int speedCamLarge50 = R.drawable.speed_cam_large_50;
    public static final int speedCamLarge60 = R.drawable.speed_cam_large_60;
    public static final int speedCamLarge70 = R.drawable.speed_cam_large_70;
    public static final int speedCamLarge80 = R.drawable.speed_cam_large_80;
    public static final int speedCamLarge90 = R.drawable.speed_cam_large_90;
    public static final int speedCamLargeDefault = R.drawable.speed_cam_large_default;
    public static final int speedCamMarker = R.drawable.speed_cam_marker;
    public static final int speedCamSmall100 = R.drawable.speed_cam_small_100;
    public static final int speedCamSmall120 = R.drawable.speed_cam_small_120;
    public static final int speedCamSmall30 = R.drawable.speed_cam_small_30;
    public static final int speedCamSmall50 = R.drawable.speed_cam_small_50;
    public static final int speedCamSmall60 = R.drawable.speed_cam_small_60;
    public static final int speedCamSmall70 = R.drawable.speed_cam_small_70;
    public static final int speedCamSmall80 = R.drawable.speed_cam_small_80;
    public static final int speedCamSmall90 = R.drawable.speed_cam_small_90;
    public static final int speedCamSmallDefault = R.drawable.speed_cam_small_default;
    /**
     * These two are colour ids, not drawables, and there is no amber foreground member.
     */
    public static final int trafficLightGreenForeground = R.color.trafficLightGreenForeground;
    public static final int trafficLightRedForeground = R.color.trafficLightRedForeground;
    public static final int traffic_jam_marker = R.drawable.traffic_jam_marker;
    public static final int traffic_jam_primary = R.drawable.traffic_jam_primary;
    public static final int traffic_jam_secondary = R.drawable.traffic_jam_secondary;
    public static final int typeNameRes = R.drawable.type_name_res;
    public static final int typeNameTtsRes = R.drawable.type_name_tts_res;
    public static final int weatherIcon = R.drawable.weather_icon;
}
