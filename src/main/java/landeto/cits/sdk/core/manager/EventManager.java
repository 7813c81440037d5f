/*
 * Keeps the SDK's event list in step with messages arriving over EventBus. Once init subscribes,
 * each posted message type becomes one call on a single EventListHelper, which holds the events
 * and the app's listeners. Raw JSON arrives in a Callback; delete, ask, log and connection events
 * are forwarded unchanged. Listener setters and getActualEvents pass straight through to the
 * helper. init must come before any of this, and destroy ends the instance's use.
 */
package landeto.cits.sdk.core.manager;

import android.util.Log;

import landeto.cits.sdk.core.interfaces.EventManagerInterface;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.service.CITSService$EventSyncListRequestEvent;
import landeto.cits.sdk.core.utils.Constants;
import landeto.cits.sdk.core.utils.EventListHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class EventManager implements EventManagerInterface {

	public static final String TAG = "EventManager";

	EventListHelper eventListHelper = new EventListHelper();
	/**
	 * Set only in init and cleared in destroy. It keeps repeated init calls from registering
	 * twice, which EventBus rejects; the helper's own init still runs on every call.
	 */
	private boolean isEventBusRegistered = false;

	//region EventManager lifecycle
	@Override
	public void init(Constants.SdkMode sdkMode) {
		if (!(isEventBusRegistered)) {
			EventBus.getDefault().register(this);
			isEventBusRegistered = true;
		}
		eventListHelper.init(sdkMode);
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
		isEventBusRegistered = false;
		eventListHelper.destroy();
		// Once the helper is nulled, a later init or any bus event reaching this instance would
		// throw NullPointerException, so an instance is not reused after destroy.
		eventListHelper = null;
	}
	//endregion

	@Subscribe
	public void onMessageEvent(EventManager$Callback callback) throws Throwable {
		// Malformed JSON, or an Exception from the helper, is logged and dropped; a Throwable that
		// is not an Exception leaves through the throws clause.
		try {
			JSONObject jsonObject = new JSONObject(callback.message);
			eventListHelper.analyzeMessage(jsonObject);
		} catch (Exception e) {
			Log.e(TAG, "Error in parsing event", e);
		}
	}

	@Subscribe
	public void onDeleteEventsEvent(EventManager$DeleteEventsEvent event) {
		eventListHelper.removeAllEvents();
	}

	@Subscribe
	public void onAskEventsEvent(EventManager$AskEventsEvent event) {
		try {
			EventBus.getDefault().post(new CITSService$EventSyncListRequestEvent(eventListHelper.getShortEvents()));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Subscribe
	public void logExternal(EventManager$ExternalLog log) {
		eventListHelper.logExternal(log.log);
	}

	@Subscribe
	public void onWebSocketConnect(EventManager$OnWebSocketConnect event) {
		eventListHelper.onWebSocketConnect();
	}

	@Subscribe
	public void onWebSocketDisconnect(EventManager$OnWebSocketDisconnect event) {
		eventListHelper.onWebSocketDisconnect();
	}

	@Override
	public ArrayList<BaseEvent> getActualEvents() {
		return eventListHelper.getActualEvents();
	}

	@Override
	public void setOnBaseEventListener(EventManager$OnBaseEventListener onBaseEventListener) {
		eventListHelper.setOnBaseEventListener(onBaseEventListener);
	}

	@Override
	public void setOnBaseParkingEventListener(EventManager$OnBaseParkingEventListener onBaseParkingEventListener) {
		eventListHelper.setOnBaseParkingEventListener(onBaseParkingEventListener);
	}

	@Override
	public void setOnRouteRequestListener(EventManager$OnRouteRequestEventListener onRouteRequestEventListener) {

	}
}
