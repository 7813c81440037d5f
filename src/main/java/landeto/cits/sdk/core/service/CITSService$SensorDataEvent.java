/*
 * EventBus message with sensor samples; CITSService ignores a null or empty list and stamps the
 * upload with the first sample's timestamp.
 */
package landeto.cits.sdk.core.service;

import landeto.cits.sdk.core.model.request.SensorData;

import java.util.List;

/**
 * Motion sensor samples to upload.
 */
public class CITSService$SensorDataEvent {
	public final List<SensorData> sensorDataList;

	public CITSService$SensorDataEvent(List<SensorData> sensorDataList) {
		this.sensorDataList = sensorDataList;
	}
}
