package nl.talririx.models.data.destination;

/**
 * HOME and WORK sort first and show localized names.
 */
public enum DestinationType {
  HOME, WORK, OTHER;
}
