package landeto.cits.sdk.core.interfaces;

import landeto.cits.sdk.core.model.request.SensorData;

import java.util.List;

/**
 * Use to report data from system sensors
 */
public interface CitsSensorManagerInterface {
	/**
	 * Start manager
	 */
	public void init(SensorDataProvider sensorDataProvider);

	/**
	 * Call when you want to destroy CitsSensorManager
	 */
	public void destroy();

	/**
	 * Call this function to send last sensors data
	 *
	 * @param dataList list of sensors data objects to send
	 */
	void sendSensorData(List<SensorData> dataList);
}
