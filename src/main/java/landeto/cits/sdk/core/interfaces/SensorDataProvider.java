/*
 * Supplies the latest sensor readings whenever CitsSensorManager is asked to report them.
 */
package landeto.cits.sdk.core.interfaces;

import landeto.cits.sdk.core.model.request.SensorData;

import java.util.List;

public interface SensorDataProvider {
	List<SensorData> getLastKnownSensorData();
}
