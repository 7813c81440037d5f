/*
 * Two trip modes: idle or bluetooth.
 */
package nl.talririx.models.types;

public enum TripMode {
    IDLE,
    BLUETOOTH
}
