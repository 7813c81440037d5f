/*
 * Launch stages carried on the app-launch bus: splash, launched, closed.
 */
package nl.talririx.models.bus;

public enum AppLaunchState {
    SPLASH_SCREEN,
    LAUNCHED,
    CLOSED
}
