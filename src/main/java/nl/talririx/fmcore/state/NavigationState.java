/*
 * Holds the current navigation values as static fields behind plain getters and setters, with no
 * checks or derived values. HmpHistory.addPassedHmp reads the direction on each call, so the
 * direction must be set before an HMP is recorded for that HMP to carry it.
 */
package nl.talririx.fmcore.state;

import nl.talririx.fmcore.data.common.SortOrder;

/**
 * This is the object which holds the fields for the [NavigationState] state group.
 */
public final class NavigationState {
    public static final NavigationState instance = new NavigationState();

    private NavigationState() {
    }

    /**
     * roadName, bearing and hmpId stay null until set, while hmpPosition and hmpOrder start at
     * zero.
     */
    private static String roadName;
    public static final String getRoadName() { return roadName; }
    public static final void setRoadName(String value) { roadName = value; }

    private static Float bearing;
    public static final void setBearing(Float value) { bearing = value; }
    public static final Float getBearing() { return bearing; }

    /**
     * The HMP direction; UNKNOWN until set.
     */
    private static SortOrder direction = SortOrder.UNKNOWN;
    public static final void setDirection(SortOrder value) { direction = value; }
    public static final SortOrder getDirection() { return direction; }

    private static String hmpId;
    public static final void setHmpId(String value) { hmpId = value; }
    public static final String getHmpId() { return hmpId; }

    private static int hmpPosition;
    public static final void setHmpPosition(int value) { hmpPosition = value; }
    public static final int getHmpPosition() { return hmpPosition; }

    private static int hmpOrder;
    public static final void setHmpOrder(int value) { hmpOrder = value; }
    public static final int getHmpOrder() { return hmpOrder; }
}
