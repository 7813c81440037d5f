/*
 * Turns app-level requests into EventBus posts for the service. Each query method builds a request
 * string with a model helper and posts it. FCD start and stop are posted as sticky flags. Location
 * sends come either directly or, after init registers this subscriber, in reply to a
 * SendLocationEvent that pulls from the UserLocationProvider. A LocationWasSentEvent coming back
 * over the bus records when the last send was confirmed.
 */
package landeto.cits.sdk.core.manager;

import android.location.Location;
import android.util.Log;

import landeto.cits.sdk.core.interfaces.RequestManagerInterface;
import landeto.cits.sdk.core.interfaces.UserLocationProvider;
import landeto.cits.sdk.core.model.request.EventConfirmation;
import landeto.cits.sdk.core.model.request.objects.Point;
import landeto.cits.sdk.core.model.request.parking.ParkingRequest;
import landeto.cits.sdk.core.model.request.parking.ParkingsNearRequest;
import landeto.cits.sdk.core.model.request.parking.RouteRequest;
import landeto.cits.sdk.core.service.CITSService$LocationEvent;
import landeto.cits.sdk.core.service.CITSService$ParkingEvent;
import landeto.cits.sdk.core.service.CITSService$ServiceFcdEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RequestManager implements RequestManagerInterface {
	public static final String TAG = "RequestManager";

	private UserLocationProvider mUserLocationProvider;

	/**
	 * Wall-clock milliseconds of the last confirmed location send; -1 means no
	 * LocationWasSentEvent has arrived yet.
	 */
	private long mLastLocationSentTimestamp = -1;

	@Override
	public void init(UserLocationProvider userLocationProvider) {
		mUserLocationProvider = userLocationProvider;
		// There is no registration guard here, so calling init twice without destroy makes
		// EventBus throw for an already registered subscriber.
		EventBus.getDefault().register(this);
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void getParkingsNear(Location location, String type, boolean allowableParkings, boolean allowableGasStations) {
		// The request string is built outside the try, so an exception from the builder reaches
		// the caller; only the post is guarded.
		String data = ParkingsNearRequest.generateParkingsNearRequestStr(location, type, allowableParkings, allowableGasStations);
		try {
			// Parking lists, single parkings, routes and event confirmations all travel in the
			// same ParkingEvent type, told apart only by the prebuilt string.
			EventBus.getDefault().post(new CITSService$ParkingEvent(data));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Override
	public void getParking(String parkingId, String userUuid) {
		String data = ParkingRequest.generateParkingRequestStr(parkingId, userUuid);
		try {
			EventBus.getDefault().post(new CITSService$ParkingEvent(data));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Override
	public void getRoute(Location startLocation, Location endLocation, String type, boolean tolls, boolean motorways, boolean ferries, String userUuid) {
		String data = RouteRequest.generateRouteRequestStr(startLocation, endLocation, type, tolls, motorways, ferries, userUuid);
		try {
			EventBus.getDefault().post(new CITSService$ParkingEvent(data));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Override
	public void sendEventConfirmation(String eventId, String devUuid, int answer) {
		String data = EventConfirmation.generateEventConfirmationStr(eventId, devUuid, answer);
		try {
			EventBus.getDefault().post(new CITSService$ParkingEvent(data));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Override
	public void startSendingFCD() {
		try {
			// Sticky posting keeps the latest ServiceFcdEvent on the bus, so a subscriber that
			// registers later still learns whether sending is on; a later start or stop replaces
			// it.
			EventBus.getDefault().postSticky(new CITSService$ServiceFcdEvent(true));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Override
	public void stopSendingFCD() {
		try {
			EventBus.getDefault().postSticky(new CITSService$ServiceFcdEvent(false));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	@Subscribe
	public void onSendLocationEvent(RequestManager$SendLocationEvent event) {
		try {
			// Whatever the provider returns, null included, is passed straight on to sendLocation.
			Location userLocation = mUserLocationProvider.getLastKnownLocation();
			sendLocation(userLocation);
		} catch (Exception e) {
			Log.e(TAG, "Error in parsing event", e);
		}
	}

	@Subscribe
	public void onLocationWasSentEvent(RequestManager$LocationWasSentEvent event) {
		new StringBuilder("Location was sent: ").append(event.location);
		// Updated on this confirmation event rather than in sendLocation, so the value reflects
		// sends reported back over the bus.
		mLastLocationSentTimestamp = System.currentTimeMillis();
	}

	@Override
	public void sendLocation(Location location) {
		try {
			EventBus.getDefault().post(new CITSService$LocationEvent(location));
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
	}

	public long getLastLocationSentTimestamp() {
		return mLastLocationSentTimestamp;
	}

	@Override
	public void setRouteRequest(ArrayList<Point> points) {

	}

	@Override
	public void deleteRouteRequest() {

	}

}
