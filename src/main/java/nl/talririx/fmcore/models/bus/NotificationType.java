/*
 * Lists the kinds of change a NotificationEvent can report for a single report.
 */
package nl.talririx.fmcore.models.bus;

public enum NotificationType {
    ALERTED,
    UPDATED,
    REMOVED
}
