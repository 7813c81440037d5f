/*
 * Gathers colour resource ids from the app's R.color under the core package, so core code can pass
 * them to lookups such as getColor without naming the app's R class. Every member is a plain int,
 * one per colour, with no logic.
 */
package nl.talririx.fmcore;

import be.landeto.touringmobilis.R;

/**
 * Colour resources: each member is the colour of the same name in R.color.
 */
public final class ColorIds {
    /**
     * The BE_, NL_, DEFAULT_ and TYPE_ groups each pair a main icon colour with a secondary one.
     * Only BE and NL also have an OTHER icon colour.
     */
    public static final int BE_BACKGROUND = R.color.BE_BACKGROUND;
    public static final int BE_ICON = R.color.BE_ICON;
    public static final int BE_OTHER_ICON = R.color.BE_OTHER_ICON;
    public static final int BE_SECONDARY_ICON = R.color.BE_SECONDARY_ICON;
    public static final int DEFAULT_BACKGROUND = R.color.DEFAULT_BACKGROUND;
    public static final int DEFAULT_ICON = R.color.DEFAULT_ICON;
    public static final int DEFAULT_SECONDARY_ICON = R.color.DEFAULT_SECONDARY_ICON;
    public static final int NL_ICON = R.color.NL_ICON;
    public static final int NL_OTHER_ICON = R.color.NL_OTHER_ICON;
    public static final int NL_SECONDARY_ICON = R.color.NL_SECONDARY_ICON;
    public static final int SECONDARY_ICON = R.color.SECONDARY_ICON;
    public static final int TERTIARY_ICON = R.color.TERTIARY_ICON;
    public static final int TYPE_1_ICON = R.color.TYPE_1_ICON;
    public static final int TYPE_1_SECONDARY_ICON = R.color.TYPE_1_SECONDARY_ICON;
    public static final int TYPE_2_ICON = R.color.TYPE_2_ICON;
    public static final int TYPE_2_SECONDARY_ICON = R.color.TYPE_2_SECONDARY_ICON;
    public static final int avg_speed_check = R.color.avg_speed_check;
    /**
     * ResourceIds has a member of the same name that holds a drawable id, so the class you pick
     * decides the resource type. Both are int, so mixing them up still compiles.
     */
    public static final int cits_lane_closed = R.color.cits_lane_closed;
    public static final int incident_accident = R.color.incident_accident;
    public static final int incident_bridge_open = R.color.incident_bridge_open;
    public static final int incident_bumpy_road = R.color.incident_bumpy_road;
    public static final int incident_fog = R.color.incident_fog;
    public static final int incident_obstacle = R.color.incident_obstacle;
    public static final int incident_other = R.color.incident_other;
    public static final int incident_roadworks = R.color.incident_roadworks;
    public static final int incident_slippery_road = R.color.incident_slippery_road;
    public static final int incident_stationary_vehicle = R.color.incident_stationary_vehicle;
    public static final int incident_traffic = R.color.incident_traffic;
    public static final int parkedLocationColor = R.color.parkedLocationColor;
    public static final int policeHotspotColor = R.color.policeHotspotColor;
    public static final int routeLine = R.color.routeLine;
    public static final int speedCamColor = R.color.speedCamColor;
    public static final int trafficLightAmber = R.color.trafficLightAmber;
    public static final int trafficLightGreen = R.color.trafficLightGreen;
    public static final int trafficLightRed = R.color.trafficLightRed;
    public static final int traffic_jam = R.color.traffic_jam;
    public static final int typeColor = R.color.typeColor;
}
