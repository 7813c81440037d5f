/*
 * Navigation button actions, including night-mode variants of back and close.
 */
package nl.talririx.models.types;

public enum NavigationAction {
    HOME,
    BACK,
    NIGHTMODE_BACK,
    CLOSE,
    NIGHTMODE_CLOSE,
    HAMBURGER_EASTER_EGG
}
