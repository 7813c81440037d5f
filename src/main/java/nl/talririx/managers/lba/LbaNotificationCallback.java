/*
 * Receives the server's answer on whether an LBA notification may be shown.
 */
package nl.talririx.managers.lba;

public interface LbaNotificationCallback {
    void onLbaNotificationResult(boolean displayNotification);
}
