/*
 * Mutable holder of a road name, a distance and an enabled flag, plus a private direction string,
 * all set by the single constructor.
 */
package nl.talririx.fmcore.service.roadinfo.model;

public final class RoadSegment {
    public String roadName;
    public float distance;
    public boolean enabled;
    private String direction;

    public RoadSegment(String roadName, float distance, String direction, boolean enabled) {
        this.roadName = roadName;
        this.distance = distance;
        this.direction = direction;
        this.enabled = enabled;
    }
}
