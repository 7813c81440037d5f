/*
 * Forwards sensor readings onto EventBus for the service. init stores the provider and subscribes.
 * Each SendSensorDataEvent then pulls the provider's latest list, and sendSensorData wraps any
 * list it is given in a CITSService$SensorDataEvent.
 */
package landeto.cits.sdk.core.manager;

import landeto.cits.sdk.core.interfaces.CitsSensorManagerInterface;
import landeto.cits.sdk.core.interfaces.SensorDataProvider;
import landeto.cits.sdk.core.model.request.SensorData;
import landeto.cits.sdk.core.service.CITSService$SensorDataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CitsSensorManager implements CitsSensorManagerInterface {

	private SensorDataProvider mSensorDataProvider;

	@Override
	public void init(SensorDataProvider sensorDataProvider) {
		mSensorDataProvider = sensorDataProvider;
		// Guarded because EventBus throws when the same subscriber registers twice, so init can
		// safely be called again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void destroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe
	public void onSendSensorDataEvent(final CitsSensorManager$SendSensorDataEvent event) {
		sendSensorData(mSensorDataProvider.getLastKnownSensorData());
	}

	@Override
	public void sendSensorData(List<SensorData> sensorDataList) {
		EventBus.getDefault().post(new CITSService$SensorDataEvent(sensorDataList));
	}
}
