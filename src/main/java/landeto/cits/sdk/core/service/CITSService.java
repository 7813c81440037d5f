/*
 * Runs as a sticky Android service whose main-looper Handler drives three jobs: the position and
 * sensor ticks, delayed reconnects, and the expiry of a rate the server set. Sticky EventBus
 * messages set the registration data, the FCD switch and metadata, and must arrive before the
 * matching work can happen; plain messages carry positions, samples, sync lists and ready requests
 * to HTTPManager. Incoming socket text goes through onMessage, which settles protocol messages
 * locally and forwards the rest to EventManager.
 */
package landeto.cits.sdk.core.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import landeto.cits.sdk.core.http.HTTPManager;
import landeto.cits.sdk.core.http.MessageCallback;
import landeto.cits.sdk.core.manager.CitsSensorManager$SendSensorDataEvent;
import landeto.cits.sdk.core.manager.EventManager$AskEventsEvent;
import landeto.cits.sdk.core.manager.EventManager$Callback;
import landeto.cits.sdk.core.manager.EventManager$OnWebSocketConnect;
import landeto.cits.sdk.core.manager.EventManager$OnWebSocketDisconnect;
import landeto.cits.sdk.core.manager.RequestManager$LocationWasSentEvent;
import landeto.cits.sdk.core.manager.RequestManager$SendLocationEvent;
import landeto.cits.sdk.core.model.request.DeviceMetadataUpdate;
import landeto.cits.sdk.core.model.request.EventSyncRequest;
import landeto.cits.sdk.core.model.request.GPSPoint;
import landeto.cits.sdk.core.model.request.Registration;
import landeto.cits.sdk.core.model.request.SensorData;
import landeto.cits.sdk.core.model.request.ServiceSettings;
import landeto.cits.sdk.core.model.request.UserData;
import landeto.cits.sdk.core.model.response.special.Ping;
import landeto.cits.sdk.core.model.response.special.Pong;
import landeto.cits.sdk.core.model.response.special.PositionRate;
import landeto.cits.sdk.core.model.response.special.Timestamp;
import landeto.cits.sdk.core.utils.Constants;
import landeto.cits.sdk.core.utils.DateHelper;
import landeto.cits.sdk.core.utils.DeviceHelper;
import landeto.cits.sdk.core.utils.ObjectParserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Owns the websocket to the CITS server. It registers the vehicle, uploads positions and sensor
 * samples on a timer, answers the server's Ping, PositionRate and EventSyncListRequest messages and
 * hands every other message to EventManager. Managers talk to it only through EventBus.
 */
public class CITSService extends Service implements MessageCallback {

	public static final String TAG = "CITSService";

	/**
	 * Delay before a new connection attempt after the socket closed or failed to open.
	 */
	private static final long RECONNECT_DELAY_MS = 5000;

	private final HTTPManager httpManager = new HTTPManager();
	/**
	 * Every timer runs on the main looper, so onDestroy can clear all of them with one call.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Outside NORMAL mode no timers run and onConnected sends no registration; the socket then
	 * carries only explicit requests.
	 */
	private Constants.SdkMode sdkMode = Constants.SdkMode.NORMAL;
	private Constants.BaseURL baseUrl;
	private long providerId;
	/**
	 * Sensor upload period in ms; a value of 0 or less means no separate sensor timer, and
	 * positionTick then sends the samples along with each position.
	 */
	private long sensorSamplingFrequency;

	private UserData userData;
	private ServiceSettings serviceSettings = new ServiceSettings();

	/**
	 * Starts true, so a start in NORMAL mode runs the position timer before any ServiceFcdEvent
	 * arrives.
	 */
	private boolean sendingFcd = true;
	/**
	 * Position interval asked for by the server, 0 while the settings' delay applies.
	 */
	private long serverPositionRate;
	/**
	 * Server time minus device time, learned from the server's Timestamp message.
	 */
	private long clockOffset;
	private Location lastLocation;

	/**
	 * Asks RequestManager for a position and reschedules itself, recomputing the delay each time
	 * so a server rate or a battery change applies from the next tick; for example, with no server
	 * rate and a defaultSendingDelay of 5, the next tick comes 5000 ms later.
	 */
	private final Runnable positionTick = new Runnable() {
		@Override
		public void run() {
			EventBus.getDefault().post(new RequestManager$SendLocationEvent(null));
			if (sensorSamplingFrequency <= 0) {
				EventBus.getDefault().post(new CitsSensorManager$SendSensorDataEvent());
			}
			// Rescheduling after the posts keeps exactly one tick pending; updateTimers removes it
			// before posting again, so ticks never double.
			handler.postDelayed(this, getPositionDelay());
		}
	};

	private final Runnable sensorTick = new Runnable() {
		@Override
		public void run() {
			EventBus.getDefault().post(new CitsSensorManager$SendSensorDataEvent());
			// Reschedules with the period read at that moment; updateTimers, not this runnable,
			// stops it when the period is 0 or less.
			handler.postDelayed(this, sensorSamplingFrequency);
		}
	};

	private final Runnable reconnect = new Runnable() {
		@Override
		public void run() {
			// Skips the attempt when no URL was ever given or a socket came up in the meantime;
			// init's second argument is true only on these retries.
			if (baseUrl != null && !httpManager.isConnected()) {
				httpManager.init(baseUrl, true);
			}
		}
	};

	private final Runnable restoreRate = new Runnable() {
		@Override
		public void run() {
			// Resetting to 0 hands the delay back to the settings, but the tick already queued
			// keeps its delay.
			serverPositionRate = 0;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The callback is set before registering with EventBus, because registering delivers
		// pending sticky events at once, and onRegistrationEvent then calls init.
		httpManager.setMessageCallback(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Extras missing from the intent keep their current values, so a restart with fewer
			// extras changes nothing.
			providerId = intent.getLongExtra("providerId", providerId);
			sensorSamplingFrequency = intent.getLongExtra("sensorSamplingFrequency", sensorSamplingFrequency);
			String mode = intent.getStringExtra("sdkMode");
			if (mode != null) {
				// valueOf throws IllegalArgumentException for a name that is not a SdkMode
				// constant.
				sdkMode = Constants.SdkMode.valueOf(mode);
			}
			// A simple parking request has no registration, so the socket opens on the given URL.
			Constants.BaseURL url = (Constants.BaseURL) intent.getSerializableExtra("baseUrl");
			if (url != null) {
				connect(url);
			}
		}
		// Runs on every start command, so repeated starts restart the timers rather than stacking
		// them.
		if (sdkMode == Constants.SdkMode.NORMAL) {
			updateTimers();
		}
		// START_STICKY makes Android recreate the service after it is killed and call this method
		// with a null intent, which the null check above handles.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending runnable at once: ticks, reconnect and rate restore.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		httpManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void connect(Constants.BaseURL url) {
		// Stored before init so that reconnect and onRegistrationEvent's comparison both use the
		// latest URL.
		baseUrl = url;
		httpManager.init(url);
	}

	private void updateTimers() {
		// Both timers are cleared first, so repeated calls never leave two copies queued; a
		// position tick is queued only while sendingFcd is true.
		handler.removeCallbacks(positionTick);
		handler.removeCallbacks(sensorTick);
		if (sendingFcd) {
			handler.postDelayed(positionTick, getPositionDelay());
		}
		if (sensorSamplingFrequency > 0) {
			handler.postDelayed(sensorTick, sensorSamplingFrequency);
		}
	}

	/**
	 * The server's rate wins; otherwise the settings' delay, the longer one on a low battery that
	 * is not charging.
	 */
	private long getPositionDelay() {
		if (serverPositionRate > 0) {
			return serverPositionRate;
		}
		// The settings hold seconds, so a lowBatterySendingDelay of 30 gives 30000 ms; the long
		// literal makes the product a long.
		int seconds = isBatteryLow() ? serviceSettings.lowBatterySendingDelay : serviceSettings.defaultSendingDelay;
		return seconds * 1000L;
	}

	private boolean isBatteryLow() {
		// Passing a null receiver reads the last sticky battery broadcast once, without
		// subscribing to later ones.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null || DeviceHelper.isBatteryCharging(this)) {
			return false;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Turns the level into a percent before comparing: level 12 of scale 50 gives 24, which
		// counts as low when criticalBatteryLevel is 30; a missing level (-1) or a scale of 0
		// counts as not low.
		return level >= 0 && scale > 0 && level * 100 / scale < serviceSettings.criticalBatteryLevel;
	}

	/**
	 * The session id of the registration names this vehicle in every upload; without one the
	 * socket's random id is used.
	 */
	private String getVehicleId() {
		return userData != null && userData.getSessionID() != null ? userData.getSessionID() : httpManager.getUuid();
	}

	private void sendRegistration() {
		// Nothing is sent before a RegistrationEvent has supplied userData, for example when
		// onConnected fires for a URL that came only from onStartCommand.
		if (userData == null) {
			return;
		}
		httpManager.sendMessage(Registration.generateRegistrationStr(userData.getVehicle(), userData.getDeviceInfo(),
				userData.getUserID(), userData.getSessionID(), userData.getClientId(), userData.getClientSecret()));
	}

	//region EventBus requests
	@Subscribe(sticky = true)
	public void onRegistrationEvent(CITSService$RegistrationEvent event) {
		userData = event.userData;
		// A null serviceSettings keeps the previous settings, which start as the defaults.
		if (event.serviceSettings != null) {
			serviceSettings = event.serviceSettings;
		}
		// On an open socket to the same URL, init keeps it and the registration goes out at once;
		// otherwise onConnected sends it.
		boolean keepsSocket = event.baseUrl == baseUrl && httpManager.isConnected();
		connect(event.baseUrl);
		if (keepsSocket) {
			sendRegistration();
		}
	}

	@Subscribe(sticky = true)
	public void onDeviceMetadataUpdateEvent(CITSService$DeviceMetadataUpdateEvent event) {
		// The new userData also becomes what registrations send after a reconnect and where
		// getVehicleId reads the session id.
		userData = event.userData;
		httpManager.sendMessage(DeviceMetadataUpdate.generateDeviceMetadataUpdateStr(userData.getVehicle(), userData.getDeviceInfo(),
				userData.getUserID(), userData.getSessionID(), userData.getClientId(), userData.getClientSecret()));
	}

	@Subscribe(sticky = true)
	public void onServiceFcdEvent(CITSService$ServiceFcdEvent event) {
		// In NORMAL mode the flag takes effect at once, because updateTimers cancels or queues the
		// position tick.
		sendingFcd = event.enabled;
		if (sdkMode == Constants.SdkMode.NORMAL) {
			updateTimers();
		}
	}

	@Subscribe
	public void onParkingEvent(CITSService$ParkingEvent event) {
		httpManager.sendMessage(event.message);
	}

	@Subscribe
	public void onLocationEvent(CITSService$LocationEvent event) {
		Location location = event.location;
		if (location == null) {
			return;
		}
		// Stored before sending, so the next EventSyncRequest carries the newest known position
		// even if this upload fails.
		lastLocation = location;
		// The int cast drops the fraction of the bearing, so 271.8 degrees becomes 271.
		String message = GPSPoint.generateGPSPositionStr(location, getVehicleId(), (int) location.getBearing(),
				clockOffset, clockOffset, providerId);
		// Only a send that sendMessage reports as successful is confirmed to RequestManager.
		if (httpManager.sendMessage(message)) {
			EventBus.getDefault().post(new RequestManager$LocationWasSentEvent(location.toString()));
		}
	}

	@Subscribe
	public void onSensorDataEvent(CITSService$SensorDataEvent event) {
		if (event.sensorDataList == null || event.sensorDataList.isEmpty()) {
			return;
		}
		SensorData first = event.sensorDataList.get(0);
		// The whole batch is stamped with the first sample's timestamp.
		httpManager.sendMessage(SensorData.generateSensorString(event.sensorDataList, getVehicleId(), first.timestamp));
	}

	@Subscribe
	public void onEventSyncListRequestEvent(CITSService$EventSyncListRequestEvent event) {
		httpManager.sendMessage(EventSyncRequest.generateEventSyncRequestStr(getVehicleId(), lastLocation, event.events));
	}
	//endregion

	//region MessageCallback
	@Override
	public void onConnected() {
		// A retry that is still scheduled is dropped, because the socket is already up.
		handler.removeCallbacks(reconnect);
		EventBus.getDefault().post(new EventManager$OnWebSocketConnect(null));
		// Every new socket is a new session on the server side.
		if (sdkMode == Constants.SdkMode.NORMAL) {
			sendRegistration();
		}
	}

	@Override
	public void onMessage(String message) {
		// Each branch that returns handles a protocol message fully, so Ping, PositionRate and
		// sync requests never reach the general Callback; Timestamp and every other message, and
		// even text that fails to parse, fall through to the post at the end.
		try {
			JSONObject json = new JSONObject(message);
			if (ObjectParserHelper.isPing(json)) {
				Ping ping = new Ping(json);
				// Answers at once, echoing the server's timestampCP next to the device's UTC time.
				httpManager.sendMessage(new Pong(ping.timestampCP, DateHelper.getTimestampUTC()).toJSON());
				return;
			}
			if (ObjectParserHelper.isPositionRate(json)) {
				PositionRate rate = new PositionRate(json);
				// The rate is used as milliseconds by getPositionDelay from the next tick; any
				// earlier restore is cancelled, so only the latest timeout counts, and a timeout
				// of 0 or less keeps the rate until another PositionRate arrives.
				serverPositionRate = rate.rate;
				handler.removeCallbacks(restoreRate);
				if (rate.timeout > 0) {
					handler.postDelayed(restoreRate, rate.timeout);
				}
				return;
			}
			if (ObjectParserHelper.isServerEventSyncListRequest(json)) {
				// Forwarded to EventManager as raw text, in place of the general Callback.
				EventBus.getDefault().post(new EventManager$AskEventsEvent(message));
				return;
			}
			if (ObjectParserHelper.isTimestamp(json)) {
				// diff is negated, so a diff of 300 gives an offset of -300, which goes with every
				// later position upload.
				clockOffset = -new Timestamp(json).diff;
			}
		} catch (Exception e) {
			// A parse error is only logged; the message still reaches EventManager below.
			Log.e(TAG, "Error in message " + message, e);
		}
		EventBus.getDefault().post(new EventManager$Callback(message));
	}

	@Override
	public void onDisconnected() {
		EventBus.getDefault().post(new EventManager$OnWebSocketDisconnect(null));
		// Any pending retry is replaced, so one disconnect schedules exactly one attempt
		// RECONNECT_DELAY_MS later, and each further disconnect starts the wait again.
		handler.removeCallbacks(reconnect);
		handler.postDelayed(reconnect, RECONNECT_DELAY_MS);
	}
	//endregion
}
