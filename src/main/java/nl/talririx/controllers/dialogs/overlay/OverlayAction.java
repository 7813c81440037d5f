/*
 * Names which overlay menu button was pressed; the value is handed to the menu callback.
 */
package nl.talririx.controllers.dialogs.overlay;

public enum OverlayAction {
    OPEN_APP_BUTTON,
    REPORT_BUTTON,
    ROTATE,
    CLOSE_BUTTON,
}
