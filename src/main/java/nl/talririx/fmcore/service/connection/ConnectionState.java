/*
 * Internet connection states carried on ConnectionBuses' internet connection bus.
 */
package nl.talririx.fmcore.service.connection;

public enum ConnectionState {
    INTERNET,
    NO_INTERNET,
    NO_INTERNET_LONG
}
