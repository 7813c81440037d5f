/*
 * Empty companion holder whose byte constructor only delegates to the private one.
 */
package nl.talririx.managers.speedmonitor;

public final class SpeedMonitorCompanion {
    private SpeedMonitorCompanion() {
    }

    public SpeedMonitorCompanion(byte marker) {
        this();
    }
}
