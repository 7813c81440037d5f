/*
 * Empty EventBus message; posting it makes a registered CitsSensorManager send fresh readings.
 */
package landeto.cits.sdk.core.manager;

public class CitsSensorManager$SendSensorDataEvent {

}
