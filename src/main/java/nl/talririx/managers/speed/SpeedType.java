/*
 * Tells which of the two values a SpeedUpdate carries.
 */
package nl.talririx.managers.speed;

public enum SpeedType {
    CURRENT_SPEED,
    MAX_SPEED
}
