package landeto.cits.sdk.core.model.request;

/**
 * Base setting thresholds for tracking GPS location updates.
 */
public class ServiceSettings {

    //critical battery level threshold
    public final int criticalBatteryLevel = 33;

    //default delay between GPS position updates
    public final int defaultSendingDelay = 3;

    //delay between GPS position updates when the battery is low
    public final int lowBatterySendingDelay = 10;

    //heading change threshold for a new GPS position update
    public final int headingDiff = 45;

    //speed change threshold for a new GPS position update
    public final int speedDiff = 20;
}
