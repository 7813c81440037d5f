/*
 * Trip states, each carrying a fixed lowercase text in the public description field.
 */
package nl.talririx.models.types;

public enum TripStatus {

    DRIVING("driving"),
    ARRIVED("arrived"),
    ABORTED("aborted"),
    CLOSED("closed");

    TripStatus(String description) {
        this.description = description;
    }

    public final String description;
}
