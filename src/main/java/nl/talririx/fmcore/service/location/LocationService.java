/*
 * Turns raw fixes from the active LocationSource into events. onLocation queues each non-null fix
 * on a single-thread executor, which fills in missing speed and bearing, stores the fix in
 * LocationState and posts it to the real-time bus. After each 25 m of travel it also posts to the
 * distance buses, and it keeps two lists of at most 500 entries that toJson and getRecentLocations
 * read. Subclasses must set context and call initProviders before onStart, which attaches the
 * provider with this service as callback. onStop detaches the providers and saves the last fix to
 * preferences.
 */
package nl.talririx.fmcore.service.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.flavor.Flavor;
import nl.talririx.fmcore.config.flavor.LoggerName;
import nl.talririx.fmcore.service.connection.ConnectionBuses;
import nl.talririx.fmcore.service.connection.GpsConnectionLog;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.replay.ReplayLocationProvider;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.preferences.PreferenceItem;

/**
 * Service that receives location updates from a {@link LocationSource} and posts them
 * to the buses in {@link LocationBuses}.
 */
public class LocationService extends ManagedService implements LocationCallback {

	private static Logger logger = ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT);

	/**
	 * Together with lastKnownLng, onStop writes the last fix's coordinates here as String.valueOf
	 * text so they outlast the service.
	 */
	public static final PreferenceItem<String> lastKnownLat = new PreferenceItem("pref_last_known_lat_s", "");

	public static final PreferenceItem<String> lastKnownLng = new PreferenceItem("pref_last_known_lng_s", "");

	private AndroidLocationProvider defaultProvider;
	private ReplayLocationProvider fallbackProvider;
	private LocationSource provider;

	private final List<Location> locationHistory = Collections.synchronizedList(new ArrayList<>()); //collection of received Locations
	/**
	 * Holds only the fixes posted to the 25 m bus, also capped at 500 with the oldest dropped
	 * first, and exported as locations_s.
	 */
	private final List<Location> locationBuffer = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Anchor used to derive speed on the emulator path; cleared when a fix arrives with its own
	 * speed.
	 */
	Location previousLocation = null;
	/**
	 * Set on the calling thread at the end of onLocation, even to null; the background task uses
	 * the value captured before that assignment.
	 */
	private Location lastLocation = null;

	protected Context context;
	
	/**
	 * True until the first fix is processed; that fix is posted to the 25 m bus without any
	 * distance check.
	 */
	boolean firstFix = true;

	/**
	 * Metres summed since the last 25 m post; reset to 0 rather than reduced, so a 30 m step
	 * leaves no carry-over.
	 */
	float distanceSinceUpdate = 0;
	/**
	 * Toggled on each 25 m post so that the 50 m bus gets every second one, starting with the
	 * first.
	 */
	boolean everyOther = true;

    /**
     * Starts at 10 so the first 25 m post also reaches the 250 m bus, then counts 1 to 10, giving
     * the 250 m bus every tenth 25 m post.
     */
    int sampleCounter = 10;

	/**
	 * distanceUnderway accumulates until 1000 m; the analytics event is then sent once and
	 * accumulation stops.
	 */
	boolean underwayReported = false;
	float distanceUnderway = 0f;

	/**
	 * How many consecutive fixes without speed may still borrow lastSpeed; any fix that has a
	 * speed resets it to 2.
	 */
	int speedFallbackCount = 2;
	Float lastSpeed = null;
	Float lastBearing = null;

	/**
	 * Hold what onAvailabilityChanged last logged, so that identical repeated reports are not
	 * logged again.
	 */
	private Integer lastSourceStatus = null;
	private Boolean lastAvailable = null;

	/**
	 * A single worker thread processes fixes one after another, so the per-fix counters and flags
	 * above are changed by that one thread only.
	 */
	private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Set back to true in onStart; the first fix processed after that is handed to
     * LocationState.setBearingLocation and clears the flag.
     */
    boolean realtimeEnabled = true;

	/**
	 * Needs context to be set first. Makes the Android provider both the default and the current
	 * one, and must run before onStart, which dereferences provider.
	 */
	protected final void initProviders() {

		defaultProvider = new AndroidLocationProvider(context);

		provider = defaultProvider;
	}

	/**
	 * Runs the ManagedService stop() and then start(), so a provider change takes effect through a
	 * fresh stop/start cycle.
	 */
	private void restart() {
		stop();

		start();
	}

	@Override
	public void onStart() {
		// Registers this service as the callback, so fixes and availability changes then arrive
		// through onLocation and onAvailabilityChanged.
		provider.attach(this);
        realtimeEnabled = true;
	}

	@Override
	public void onStop() {
		// Detaches every provider it knows, including the default when it is not the current one,
		// so the same provider may be detached twice.
		if (provider != null) {
			provider.detach();
		}
		if (defaultProvider != null) {
			defaultProvider.detach();
		}
		if (fallbackProvider != null) {
			fallbackProvider.detach();
		}

		// Nothing is saved if no fix has arrived, or if the last call to onLocation passed null.
		if (lastLocation != null) {
			lastKnownLat.setString(context, String.valueOf(lastLocation.getLatitude()));
			lastKnownLng.setString(context, String.valueOf(lastLocation.getLongitude()));
		}
	}

	/**
	 * Switches back to the Android provider and restarts so that provider is used again.
	 */
	public final void resetProvider() {
		provider = defaultProvider;

		restart();
	}

	/**
	 * The old provider is detached before the swap, and restart then runs a full stop/start with
	 * the new one.
	 */
	public final void setProvider(LocationSource provider) {
		if (this.provider != null) {
			this.provider.detach();
		}
		this.provider = provider;

		restart();
	}

	/**
	 * If singleSample is true the fix goes into the thinned buffer; otherwise it goes into the
	 * full history. Each list drops its oldest entry once it passes 500. The method is
	 * synchronized on the service, as are toJson and getRecentLocations.
	 */
	public final synchronized void recordLocation(Location location, boolean singleSample) {
		if (singleSample) {
			locationBuffer.add(location);

			if (locationBuffer.size() > 500) {
				locationBuffer.remove(0);
			}
			return;
		} else {
			locationHistory.add(location);

			if (locationHistory.size() > 500) {
				locationHistory.remove(0);
			}
		}
	}

	/**
	 * Copies both lists first so that conversion works on a fixed snapshot; entries whose
	 * conversion throws are left out of the arrays.
	 */
	public final synchronized JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		JSONArray locationsR = new JSONArray();
		JSONArray locationsS = new JSONArray();

		List<Location> safeCopy_r = new ArrayList<>(locationHistory);
		List<Location> safeCopy_s = new ArrayList<>(locationBuffer);

		for (Location item : safeCopy_r) {
			try {
				locationsR.put(LocationUtilsKt.toJson(item));
			} catch (Exception e) {
				//skip locations that cannot be converted
			}
		}
		for (Location item : safeCopy_s) {
			try {
				locationsS.put(LocationUtilsKt.toJson(item));
			} catch (Exception e) {
				//skip locations that cannot be converted
			}
		}

		jsonObject.put("locations_r", locationsR);
		jsonObject.put("locations_s", locationsS);

		return jsonObject;
	}

	public final synchronized List<Location> getRecentLocations() {
		//Get the 100 most recent items

		List<Location> recentList = new ArrayList<>();

		// Example: with 350 entries the loop runs i = 250..349, which returns the newest 100 in
		// oldest-first order.
		if (locationHistory.size() > 100) {
			for (int i = (locationHistory.size() - 100); i < locationHistory.size(); i++) {
				recentList.add(locationHistory.get(i));
			}
		} else {
			recentList.addAll(locationHistory);
		}

		return recentList;
	}

	@Override
	public final void onLocation(Location location) {
		// Captured before lastLocation is overwritten, so the task measures distance and bearing
		// against the previous fix even though it runs later.
		Location oldLocation = lastLocation;

		// A null fix queues no work but still clears lastLocation. The next fix then has no old
		// location, so it adds no distance and cannot trigger a 25 m post.
		if (location != null) {

			// Runs on the single-thread executor, one fix at a time in arrival order. Speed and
			// bearing are written into this Location, so
			// subscribers receive the filled-in object.
			new AsyncTask<Void, Void, Void>() {

                @Override
                protected final Void doInBackground(Void... params) {
                    /**
                     * On an emulator with the CITSINTERNAL flavor, calculate the speed and
                     * bearing from the previous locations when they are missing.
                     * Afterwards, fill in whatever is still missing from the last known values.
                     */
                    if (Build.FINGERPRINT.contains("generic")) {
                        ConfigHolder.isTestBuild();
                        boolean isDoL = ConfigHolder.getFlavor() == Flavor.CITSINTERNAL;

                        if (isDoL) {

                            // The first fix without speed only becomes the anchor; it gets no
                            // derived speed.
                            if (!location.hasSpeed() && previousLocation == null) {
                                previousLocation = location;
                            } else if (!location.hasSpeed() && previousLocation != null) {

                                // Fixes within 100 ms of the anchor copy the anchor's speed
                                // instead of dividing by a tiny interval.
                                long dt = Math.abs(location.getTime() - previousLocation.getTime());

                                if (dt > 100) {

                                    // Truncated to whole seconds. Example: 40 m over 2500 ms gives
                                    // 40 / 2 = 20 m/s.
                                    long m_dt = TimeUnit.MILLISECONDS.toSeconds(location.getTime() - previousLocation.getTime());

                                    float speed = location.distanceTo(previousLocation) / m_dt;

                                    location.setSpeed(speed);

                                    // Derived speeds above 10000 m/s are discarded.
                                    if (location.getSpeed() > 10000) {
                                        location.removeSpeed();
                                    }

                                    // The anchor moves only after a speed has been derived from
                                    // it.
                                    previousLocation = location;
                                } else {
                                    location.setSpeed(previousLocation.getSpeed());
                                }
                            } else if (location.hasSpeed()) {
                                // A fix with a real speed ends derivation, and the next fix
                                // without speed starts a new anchor.
                                previousLocation = null;
                            }

                            if (!location.hasBearing() && oldLocation != null) {
                                // Below 1 m/s the previous bearing is reused instead of being
                                // computed from the two points.
                                if (location.getSpeed() >= 1f) {
                                    location.setBearing(LocationUtilsKt.bearingTo(oldLocation, location));
                                } else {
                                    location.setBearing(oldLocation.getBearing());
                                }
                            }
                        }
                    }

                    // Example: a fix with speed 12 followed by three fixes without speed. The
                    // second and third fixes get 12, and the fourth stays without speed. Bearing
                    // has no such limit.
                    if (!location.hasSpeed()) {
                        if (lastSpeed != null && speedFallbackCount > 0) {
                            location.setSpeed(lastSpeed);
                            speedFallbackCount--;
                        }
                    } else {
                        lastSpeed = location.getSpeed();
                        speedFallbackCount = 2;
                    }

                    if (!location.hasBearing()) {
                        if (lastBearing != null) {
                            location.setBearing(lastBearing);
                        }
                    } else {
                        lastBearing = location.getBearing();
                    }

                    //Update the location in the state layer, we have fresh
                    LocationState.setLocation(location);

                    // Only fixes sourced from GPS report the GPS connection as up here.
                    if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                        ConnectionBuses.getGpsConnectionBus().post(new GpsConnectionLog(true, "true / FmLocService / location.getProvider() = GPS_PROVIDER"));
                    }

                    //Post the location into the realtime bus for our local subscribers
					LocationBuses.getRealTimeBus().post(location);

                    /**
                     * On the first fix, broadcast the location immediately.
                     * Otherwise, broadcast it every 25m that has been travelled to the
                     * associated EventBuses.
                     */

                    if (firstFix) {
                        firstFix = false;

                        //broadcast out first fix immediately
                        LocationBuses.getBus25M().post(location);
                        LocationState.setPendingLocation(location);

                        // Same 250 m and 50 m fan-out as in the 25 m branch below; with the
                        // initial values, the first fix reaches the 25 m, 50 m and 250 m buses.
                        if (sampleCounter == 10) {
                            LocationBuses.getBus250M().post(location);
                            sampleCounter = 1;
                        } else {
                            sampleCounter++;
                        }

                        if (everyOther) {
                            LocationBuses.getBus50M().post(location);

                            // Logged with each 50 m post; the speed is LocationState's km/h
                            // rounded to a whole number, or "null".
                            Logger logger = ConfigHolder.getLoggerProvider().getLogger(LoggerName.TRUCKMEISTER);
                            if (logger != null) {
                                logger.info(String.format("Current location: %s | Current speed %s | Current road: %s", LocationUtilsKt.toLogString(location), LocationState.getSpeedKmh() == null ? "null" : Math.round(LocationState.getSpeedKmh()), NavigationState.getRoadName()));
                            }

                            LocationState.addRecentLocation(location);
                        }

                        everyOther = !everyOther;
                        // The first fix enters both lists: here the thinned buffer, and the full
                        // history after this block.
                        recordLocation(location, true); //record the location
                    } else {

                        // Without a previous fix no distance can be measured, so the fix is only
                        // recorded and is not posted to the distance buses.
                        if (oldLocation != null) {

                            float distance = location.distanceTo(oldLocation);

                            //Keep track if we haven't have travelled 1 km yet
                            distanceSinceUpdate += distance;

                            if (!underwayReported) {
                                distanceUnderway += distance;
                                if (distanceUnderway >= 1000f) {
                                    AnalyticsKt.logEvent("user - 1 km underway");

                                    underwayReported = true;
                                }
                            }

                            // Example: steps of 10, 10 and 8 m give 28 m on the third fix, which
                            // is posted, and the sum then restarts at 0.
                            if (distanceSinceUpdate >= 25f) {
                                distanceSinceUpdate = 0;

                                LocationBuses.getBus25M().post(location);
                                LocationState.setPendingLocation(location);

                                if (sampleCounter == 10) {
                                    LocationBuses.getBus250M().post(location);
                                    sampleCounter = 1;
                                } else {
                                    sampleCounter++;
                                }

                                if (everyOther) {

                                    LocationBuses.getBus50M().post(location);

                                    Logger logger = ConfigHolder.getLoggerProvider().getLogger(LoggerName.TRUCKMEISTER);
                                    if (logger != null) {
                                        logger.info(String.format("Current location: %s | Current speed %s | Current road: %s", LocationUtilsKt.toLogString(location), LocationState.getSpeedKmh() == null ? "null" : Math.round(LocationState.getSpeedKmh()), NavigationState.getRoadName()));
                                    }

                                    LocationState.addRecentLocation(location);
                                }

                                everyOther					= !everyOther;
                                recordLocation(location, true);
                            }
                        }
                    }

                    //record the location
                    recordLocation(location, false);

                    //pass the first location after (re)start to the state layer
                    if (realtimeEnabled) {
                    	realtimeEnabled = false;

						LocationState.setBearingLocation(location);
					}

                    return null;
                }
            }.executeOnExecutor(executor);
		}

		// Assigned at once on the calling thread, before the queued task runs.
		lastLocation = location;
	}

	@Override
	public final void onAvailabilityChanged(boolean available) {

		// Logs only on the first report or when availability flips. The status is always set to 1,
		// so that clause only matters before the first call.
		if (lastSourceStatus == null || lastAvailable == null || 1 != lastSourceStatus || available != lastAvailable) {

			logger.info("[TalririxLocationService] onLocationStatusUpdate(source[SOURCE_ANDROID], available[" + available + "])");

			lastAvailable = available;
			lastSourceStatus = 1;
		}

		// The connection log is posted on every report, not only when availability changes.
		if (available) {
			ConnectionBuses.getGpsConnectionBus().post(new GpsConnectionLog(true, "true / FmLocService / Android location provider available"));
		} else {
			ConnectionBuses.getGpsConnectionBus().post(new GpsConnectionLog(false, "false / FmLocService / No location provider available"));
		}
	}

	@Override
	public String getName() {
		return "Location service";
	}
}
