/*
 * Alternative-route availability: several available, one selected, or none.
 */
package nl.talririx.models.types;

public enum AlternativeAvailability {
    MULTIPLE_AVAILABLE,
    SELECTED,
    NONE_AVAILABLE
}
