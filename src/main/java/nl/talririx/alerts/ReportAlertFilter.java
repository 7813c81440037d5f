/*
 * Decides, report by report, whether a nearby traffic report (speed camera, speed trap,
 * trajectory, police hotspot or incident) should raise an alert now. refresh() first snapshots
 * location, speed, road name, bearing, direction, route and mute preferences into fields, and
 * shouldAlert() then reads only those fields, so refresh must run before a batch of shouldAlert
 * calls. shouldAlert first accepts reports lying on the active route, then falls back to per-type
 * distance, road and heading checks. Finally it alerts only once two calls show the distance to
 * the same report shrinking by at least 25 m. Reports listed in ignoredReports are never alerted.
 */
package nl.talririx.alerts;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.ReportList;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.service.alert.SpeedCamNotifier;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.DrivingDetector;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.data.routes.parts.RoutePart;
import nl.talririx.services.route.RouteService;
import nl.talririx.session.RouteActiveState;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;

import static nl.talririx.fmcore.util.RoadNumberUtils.isRoadNumber;
import static nl.talririx.fmcore.util.RoadNumberUtils.matchesRoadPrefix;
import static nl.talririx.fmcore.geohash.LocationUtilsKt.angleDifference;
import static nl.talririx.fmcore.geohash.LocationUtilsKt.bearingTo;

/**
 * Verantwoordelijk voor het bepalen of we voor een melding een alert geven.
 * 
 * Hierbij wordt rekening gehouden met:
 * 
 *  1) Afstand tot de melding
 *  2) Richting je auto ten opzichte van de melding
 *  3) De weg waarop je rijdt en de weg van de melding
 *  4) Cirkel ten opzichte van je snelheid.
 * 
 */
@SuppressWarnings({"SimplifiableIfStatement", "unchecked"})
public final class ReportAlertFilter {
	// Snapshot fields filled by refresh; currentCountry receives the navigation road name and
	// currentAltitude the navigation bearing, and the checks below compare them against report
	// road names and numeric report fields.
	private String    currentCountry;
	private Float     currentSpeed;
	private Float     currentAltitude;
	private SortOrder currentSlopeDirection;
	private boolean   onRoute;

	// Set only when a route is active or passed in; its segments are scanned for reports on the
	// route.
	private               TalririxRoute     route;
	// Report ids to skip, parsed from a tilde-separated preference string on each refresh.
	private               List<String>   excludedCameraIds   = new ArrayList<>();
	// Muted camera categories, held as strings and matched with String.valueOf of a category
	// constant.
	private               Set<String>    blockedCountries    = new HashSet<>();
	// Guards cachedDistance.
	private final         Object         lock                = new Object();

	private Location currentLocation = null;
	// Bearing of the location from the previous refresh, passed to DrivingDetector so it can
	// compare old and new heading.
	private Float lastBearing = null;
	// Distance to the report currently being checked; cleared at the start of every shouldAlert
	// call and filled by the first distanceToReport call.
	private Float cachedDistance;


	// Once set by the two-argument refresh, no method resets it, so approach tracking stays
	// bypassed for this instance.
	private boolean usingPlannedRoute = false;

	//Last known distance per report, used to detect whether we're approaching it
	private Map<BaseReport, Float> lastDistances = new HashMap<>();
	// Last approaching verdict per report, returned while the distance changes by less than 25 m.
	private Map<BaseReport, Boolean> approachingReports = new HashMap<>();



	//=======================================================================
	//region	Public
	//=======================================================================

	/**
	 * Haalt de actuele gegevens op die nodig zijn om het filter toe te passen.
	 */
	public void refresh(Context context) {
		// Reloads the exclusion and mute lists each time, so preference changes take effect on the
		// next refresh.
		excludedCameraIds = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.flitspaalFilterId));
		blockedCountries = SpeedCamCategories.getMutedCategories(context);

		// Must run before currentLocation is replaced, otherwise lastBearing would equal the new
		// bearing and the heading change would be lost.
		lastBearing = currentLocation != null ? currentLocation.getBearing() : null;

		currentLocation = LocationState.getLocation();
		currentCountry  = NavigationState.getRoadName();
		currentAltitude = NavigationState.getBearing();
		currentSlopeDirection = NavigationState.getDirection();
		onRoute = RouteActiveState.isActive();
		currentSpeed = LocationState.getSpeedKmh();


		// Without an active route the route is cleared, so the on-route check in shouldAlert finds
		// no segments.
		if (onRoute) {
			route = RouteService.getInstance(context).getCurrentRoute();
		} else {
			route = null;
		}
	}


	/**
	 * Haalt de actuele gegevens op die nodig zijn om het filter toe te passen, voor een geplande route.
	 */
	public void refresh(Context context, TalririxRoute route) {
		excludedCameraIds = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.flitspaalFilterId));
		blockedCountries = SpeedCamCategories.getMutedCategories(context);

		// Same ordering rule as the single-argument refresh: keep the old bearing before reading
		// the new location.
		lastBearing = currentLocation != null ? currentLocation.getBearing() : null;

		currentLocation = LocationState.getLocation();
		currentCountry  = NavigationState.getRoadName();
		currentAltitude = NavigationState.getBearing();
		currentSlopeDirection = NavigationState.getDirection();
		// The caller's route is treated as active regardless of RouteActiveState.
		onRoute = true;
		currentSpeed = LocationState.getSpeedKmh();
		this.route = route;
		usingPlannedRoute = true;
	}


	// Returns true only for a report that passes the on-route or per-type checks and, unless a
	// planned route is in use, has been seen getting closer. Returns false when there is no
	// location, no report, no report location, or when the report is in ignoredReports.
	public boolean shouldAlert(BaseReport report) {
		//Bail out asap!
		if (currentLocation == null) {
			return false;
		}

		if (report == null) {
			return false;
		}

		if (report.getLocation() == null) {
			return false;
		}

		if (ignoredReports != null && ignoredReports.contains(report)) {
			return false;
		}

		// Clears the distance cache so distanceToReport measures this report and not the one from
		// the previous call.
		synchronized (lock) {
			cachedDistance = null;
		}

		boolean shouldAlert = false;

		// Eerst de belangrijkste: melding langs de actieve route
		if (onRoute) {
			boolean isOnRoute = false;
			// A report counts as on route if any non-null segment contains it; the loop stops at
			// the first match.
			if (route != null) {
				for (RoutePart part : route.segments) {
					if (part != null && ReportHelpersKt.isReportOnRoute(report, part)) {
						isOnRoute = true;
						break;
					}
				}
			}
			//sanity check
			if (isOnRoute && report instanceof Incident) {
				switch (report.asIncident().type) {
					case ONGEVAL:
					case STATIONARY_VEHICLE:
					case OBSTACLE:
						// On-route accidents, stationary vehicles and obstacles are kept only
						// within 20 km.
						boolean doNotifyRouteIncident = distanceToReport(report) <= 20000;
						isOnRoute = isOnRoute && doNotifyRouteIncident;
						break;
					default:
						break;
				}
			}

			// On route, speed cameras need to be within 1500 m, while every other on-route type
			// alerts at any distance; if this fails, the per-type checks below still get a chance.
			shouldAlert = isOnRoute && ((report instanceof SpeedCam && distanceToReport(report) <= 1500) || !(report instanceof SpeedCam));
		}

		// Daarna evalueren we elk type melding afzonderlijk

		if (!shouldAlert) {
			if (currentLocation != null) {
				if (report instanceof SpeedCam) {
					SpeedCam speedCam = report.asSpeedCam();
					if (speedCam.getLocation() != null) {
						// A camera is muted when its speedLimit is 31 and the driveway category is
						// muted, or when it is 25 or 26 and the control category is muted.
						boolean hasMute = (31 == speedCam.speedLimit && blockedCountries.contains(String.valueOf(SpeedCamCategories.drivewayCategory)))
								|| (((25 == speedCam.speedLimit) || (26 == speedCam.speedLimit)) && blockedCountries.contains(String.valueOf(SpeedCamCategories.controlCategory)));

						boolean excluded = excludedCameraIds.contains(speedCam.reportId) || hasMute;

						if (!excluded) {
							// Range scales with the current speed
							float maxRange = 500;
							// Range is speed times 50, clamped to 500..1500 m. For example, 20
							// km/h gives 1000 m, 5 km/h gives 250 m raised to 500, and 40 km/h
							// gives 2000 m capped at 1500; with no speed it stays at 500.
							if (currentSpeed != null) {
								maxRange = currentSpeed * 50;
							}

							//Keep an acceptable distance
							if (maxRange < 500) {
								maxRange = 500f;
							} else if (maxRange > 1500) {
								maxRange = 1500f;
							}
							// All three must hold: the notifier filter accepts the camera, it lies
							// within maxRange, and DrivingDetector sees us heading towards it
							// within 60 degrees, using the current and previous bearing.
							shouldAlert = SpeedCamNotifier.FILTER.shouldNotifySpeedCam(speedCam, null) && distanceToReport(report) <= maxRange && DrivingDetector.isDrivingTowardsNamed(currentLocation, currentLocation.getBearing(), speedCam.getLocation(), lastBearing, speedCam.distance, speedCam.radius, 60, NavigationState.getRoadName());
						}
					}

				} else if (report instanceof SpeedTrapHmp) {
					SpeedTrapHmp speedTrap = report.asSpeedTrapHmp();

					boolean directionOk, distanceOk, hasAltitude;
					// Requires a known road name equal to the trap's road.
					boolean inNativeCountry = hasCurrentCountry() && isInCountry(speedTrap.road);
					// hasAltitude needs the same road, a distance within 1500 m on a route or 30
					// km otherwise, and non-null currentAltitude and measuredSpeed.
					if (inNativeCountry && distanceToReport(speedTrap) <= (onRoute ? 1500 : 30000) && currentAltitude != null && speedTrap.measuredSpeed != null) {
						hasAltitude = true;
					} else {
						hasAltitude = false;
					}

					if (hasAltitude) {
						// Direction is only enforced when both our direction and the trap's are
						// known; otherwise it passes.
						SortOrder measuredSlope = speedTrap.source;
						//Staat hij in dezelfde richting als wij (als beide richtingen bekend zijn)
						if (currentSlopeDirection != null && !currentSlopeDirection.equals(SortOrder.UNKNOWN) && !measuredSlope.equals(SortOrder.UNKNOWN)) {
							directionOk = measuredSlope.equals(currentSlopeDirection);
						} else {
							directionOk = true;
						}
					} else {
						directionOk = false;
					}


					if (hasAltitude && directionOk) {
						if (speedTrap.getLocation() == null && speedTrap.measuredSpeed != null) {
							// Zonder locatie: het verschil tussen beide waarden mag hooguit 5 km zijn
							Float altitude = currentAltitude;
							Float measuredSpeed = speedTrap.measuredSpeed;
							float distance;
							if (altitude != null && measuredSpeed != null) {
								distance = altitude - measuredSpeed;
								if (altitude < measuredSpeed) {
									distance = measuredSpeed - altitude;
								}
								distance = distance * 1000;
							} else {
								distance = -1;
							}
							distanceOk = distance <= 5000;
						} else {
							// Afhankelijk van de richting mag de melding hooguit 1 achter ons liggen
							if (SortOrder.ASCENDING.equals(currentSlopeDirection)) {
								// Ascending allows the trap to be at most 1 behind: with
								// currentAltitude 10.0, a measuredSpeed of 9.5 gives 10.5 >= 10
								// and passes, while 8.5 gives 9.5 and fails. Descending mirrors
								// this.
								distanceOk = speedTrap.measuredSpeed + 1f >= currentAltitude;
							} else if (SortOrder.DESCENDING.equals(currentSlopeDirection)) {
								distanceOk = (speedTrap.measuredSpeed - 1f) <= currentAltitude;
							} else {
								distanceOk = true;
							}
						}
					} else {
						distanceOk = false;
					}
					// Zonder bekende weg alleen dichtbij alerten
					shouldAlert = (hasAltitude && directionOk && distanceOk)
							|| (!hasCurrentCountry() && speedTrap.getLocation() != null && distanceToReport(speedTrap) <= 500);
				} else if (report instanceof SpeedTrap) {
					SpeedTrap speedTrap = report.asSpeedTrap();
					boolean directionOk;
					//First check if we're on the same road and nearby
					if (hasCurrentCountry() && isInCountry(speedTrap.road) && distanceToReport(speedTrap) <= (onRoute ? 1500 : 30000) && angleToTrap(speedTrap) <= 90) {
						directionOk = true;
					} else {
						// The fallback radius is speed times 13.5, clamped to 500..1500 m; 80 km/h
						// gives 1080 m. Without a speed the radius is 0, so only a trap at
						// distance 0 passes.
						float distance = currentSpeed != null ? Math.max(Math.min(currentSpeed * 13.5f, 1500f), 500f) : 0f;

						//Nearby check
						if (distanceToReport(speedTrap) <= distance) {
							float bearingToTrap = currentLocation.bearingTo(speedTrap.getLocation());
							//Make sure the trap lies within 45 degrees of our heading
							boolean lightCircle;

							//Check if we're not way off
							float angle = angleDifference(currentLocation.getBearing(), bearingToTrap);

							lightCircle = angle <= 45;

							// Besides lying within 45 degrees ahead, the trap's own angle fields
							// must be within 90 degrees of our heading.
							directionOk = lightCircle && angleToTrap(speedTrap) <= 90;
						} else {
							directionOk = false;
						}
					}

					shouldAlert = directionOk;

				} else if (report instanceof BaseTrajectReport) {
					BaseTrajectReport trajectReport = report.asTrajectReport();

					boolean distanceOk = false, directionOk = false;

					boolean outsideOfNamedRoad = false;
					// A trajectory needs a heading and at least two points; otherwise it is
					// treated as off our road and never alerts.
					if (currentLocation.hasBearing() && trajectReport.points.size() > 1) {
						// An average speed check on an A-prefixed road is skipped when both road
						// names are known and differ.
						if (trajectReport instanceof AvgSpeedCheck && matchesRoadPrefix('A', trajectReport.road)
								//both names known && not the same
								&& !TextUtils.isEmpty(currentCountry) && !currentCountry.equals(trajectReport.road)
								) {
							outsideOfNamedRoad = true;
						}
					} else {
						//No heading or not enough points
						outsideOfNamedRoad = true;
					}

					if (!outsideOfNamedRoad) {
						// A traffic jam on our own road may alert from up to 1500 m on a route or
						// 30 km off route, if both its bearing and the bearing to its start are
						// within 90 degrees of ours.
						if (trajectReport instanceof TrafficJam && hasCurrentCountry() && isInCountry(trajectReport.road)) {
							Float trajectAngle = trajectReport.getBearing();
							float currentAngle = currentLocation.getBearing();
							float minAngleDiff = angleDifference(currentAngle, trajectAngle);
							//Directly ahead
							if (trajectAngle != null && minAngleDiff <= 90) {
								float lastAngle = bearingTo(currentLocation, trajectReport.getStartLocation());
								float minAngleLast = angleDifference(currentLocation.getBearing(), lastAngle);

								if (distanceToReport(trajectReport) <= (onRoute ? 1500 : 30000) && minAngleLast <= 90) {
									distanceOk = true;
									directionOk = true;
								}
							}

						}

						// Any trajectory within 1500 m gets a looser test: its bearing and the
						// bearing to its start must each be within 100 degrees of ours.
						if (!distanceOk && !directionOk) {
							if (distanceToReport(trajectReport) <= 1500) {
								Float trajectAngle = trajectReport.getBearing();
								float currentAngle = currentLocation.getBearing();
								float minAngleDiff = angleDifference(currentAngle, trajectAngle);

								//Does the trajectory run in roughly the same direction as we do
								distanceOk = trajectAngle != null && minAngleDiff <= 100;

								if (distanceOk) {
									//Is the start of the trajectory ahead of us?
									float lastAngle = bearingTo(currentLocation, trajectReport.getStartLocation());
									float minAngleLast = angleDifference(currentLocation.getBearing(), lastAngle);
									directionOk = minAngleLast <= 100;
								}
							}
						}
					}


					shouldAlert = distanceOk && directionOk;

				} else if (report instanceof PoliceHotspot) {
					PoliceHotspot policeHotspot = report.asPoliceHotspot();

					boolean directionOk = false;

					//Always nearby
					if (distanceToReport(policeHotspot) <= 500) {
						// Within 500 m a hotspot alerts when we drive towards it within a
						// 45-degree window, on any road.
						directionOk = DrivingDetector.isDrivingTowards(currentLocation, currentLocation.getBearing(), policeHotspot.getLocation(), lastBearing, policeHotspot.radius, policeHotspot.accuracy, 60, null, null, 45f);
					} else {
						// Between 500 and 1500 m a hotspot also needs the same road name, and the
						// heading window widens to 100 degrees.
						if (distanceToReport(policeHotspot) <= 1500 && hasCurrentCountry() && currentCountry.equals(policeHotspot.road)) {
							boolean hasDirection = DrivingDetector.isDrivingTowards(currentLocation, currentLocation.getBearing(), policeHotspot.getLocation(), lastBearing, policeHotspot.radius, policeHotspot.accuracy, 60, null, null, 100f);
							directionOk = hasDirection;
						} else {
							directionOk = false;
						}
					}

					shouldAlert = directionOk;
				} else if (report instanceof Incident) {
					Incident incident = report.asIncident();

					// A first test alerts when the incident is within maxDistance on our own
					// numbered road, with its bearing fields and the bearing to it within 90
					// degrees. Since && binds tighter than ||, otherwise it needs to be within
					// 1500 m, either within 200 m or on a numbered road, with the same angle
					// checks at 100 degrees.
					float distance = distanceToReport(incident);

					//Maximum distance depends on the road we're on and the type of incident
					int maxDistance = 30000;
					// On a route every incident type is limited to 1500 m. Off route the limit
					// depends on the type and on whether the road name has an A or E prefix; for
					// example, roadworks get 10 km on an A road and 5 km elsewhere.
					if (onRoute) {
						maxDistance = 1500;
					} else {
						String roadName = NavigationState.getRoadName();
						if (matchesRoadPrefix('A', roadName) || matchesRoadPrefix('E', roadName)) {
							switch (incident.type) {
								case ONGEVAL:
								case TRAFFIC:
								case MAJOR_EVENT:
									break;
								case WERKZAAMHEDEN:
								case SLIPPERY_ROAD:
								case BUMPY_ROAD:
								case FOG:
									maxDistance = 10000;
									break;
								case STATIONARY_VEHICLE:
								case OBSTACLE:
								case OTHER:
								case BRIDGE_OPEN:
									maxDistance = 5000;
									break;
								case SLOWING_DOWN_TRAFFIC:
									maxDistance = 0;
									break;
								default:
									maxDistance = -1;
									break;
							}
						} else {
							switch (incident.type) {
								case ONGEVAL:
								case TRAFFIC:
								case MAJOR_EVENT:
									maxDistance = 15000;
									break;
								case WERKZAAMHEDEN:
								case SLIPPERY_ROAD:
								case BUMPY_ROAD:
								case FOG:
									maxDistance = 5000;
									break;
								case STATIONARY_VEHICLE:
								case OBSTACLE:
								case OTHER:
								case BRIDGE_OPEN:
									maxDistance = 3000;
									break;
								case SLOWING_DOWN_TRAFFIC:
									maxDistance = 0;
									break;
								default:
									// A limit of 0 or -1 makes the road test pass only at distance
									// 0 or never, leaving just the 1500 m fallback.
									maxDistance = -1;
									break;
							}
						}
					}

					//Incident on our own numbered road, within the range for its type
					boolean onSameRoad = distance <= maxDistance && isRoadNumber(incident.road)
							&& !TextUtils.isEmpty(currentCountry) && incident.road.equals(currentCountry)
							&& (incident.distance == null || angleDifference(currentLocation.getBearing(), incident.distance) <= 90
									|| incident.accuracy != null && angleDifference(currentLocation.getBearing(), incident.accuracy) <= 90)
							&& angleDifference((float) bearingTo(currentLocation, incident.getLocation()), currentLocation.getBearing()) <= 90;

					//Otherwise include incidents within 1500 meters; beyond 200 meters only on a numbered road
					shouldAlert = onSameRoad || distanceToReport(incident) <= 1500
							&& (distanceToReport(incident) <= 200 || isRoadNumber(incident.road))
							&& (incident.distance == null || angleDifference(currentLocation.getBearing(), incident.distance) <= 100
									|| incident.accuracy != null && angleDifference(currentLocation.getBearing(), incident.accuracy) <= 100)
							&& angleDifference((float) bearingTo(currentLocation, incident.getLocation()), currentLocation.getBearing()) <= 100;

				}
			}
		}

		//Only alert when we're getting closer to the report
		if (shouldAlert) {
			// Planned-route mode skips approach tracking and alerts at once.
			if (usingPlannedRoute) {
				//We are on the route, so yes ;)
				return true;
			}
			// Approach tracking, keyed by report object. The first pass stores 1200 m and returns
			// false. A later 1190 m differs by under 25, so the stored flag (false) is returned.
			// At 1170 m the change is 30, so the report is approaching: 1170 is stored and true is
			// returned.
			Float currentDistance = distanceToReport(report);
			//If this is the first time we're approaching this object
			if(!lastDistances.containsKey(report)) {
				// The first sighting never alerts; it only records a baseline distance.
				lastDistances.put(report, currentDistance);
				approachingReports.put(report, false);
				return false;
			}
			Float lastDistance = lastDistances.get(report);
			if (lastDistance != null) {
				Boolean lastApproaching = approachingReports.get(report);
				if (lastApproaching == null) {
					lastApproaching = false;
				}

				// Changes under 25 m keep the previous verdict and the old baseline, so small GPS
				// jitter cannot flip the result.
				if (Math.abs(lastDistance - currentDistance) >= 25) {
					boolean approaching = currentDistance < lastDistance;
					if (approaching) {
						lastDistances.put(report, currentDistance);
					} else {
						// Moving away drops the baseline, so the next call re-records a distance
						// and returns false; the flag is then stored as false.
						lastDistances.remove(report);
						approachingReports.remove(report);
					}
					approachingReports.put(report, approaching);
					lastApproaching = approaching;
				}

				return lastApproaching;
			}
			else return false;
		} else {
			return false;
		}
	}

	public ReportList ignoredReports;

	// Caches the first computed distance for the whole shouldAlert call; this is valid because
	// every call within it passes the same report.
	private Float distanceToReport(BaseReport report) {
		if (currentLocation != null && report.getLocation() != null) {
			synchronized (lock) {
				if (cachedDistance == null) {
					cachedDistance = currentLocation.distanceTo(report.getLocation());
				}
				return cachedDistance;
			}
		}
		// A missing location yields 999999 m, so every range check fails.
		return 999999f;
	}

	// Returns the smaller angle between our bearing and the trap's latitude and longitude fields.
	// A null latitude leaves 0, so the result is 0; a null longitude contributes 999, which min
	// ignores.
	private float angleToTrap(SpeedTrap speedTrap) {
		float minAngle = 0;
		if (speedTrap.latitude != null) {
			minAngle = angleDifference(currentLocation.getBearing(), speedTrap.latitude);
		}
		float lng = 999;
		if (speedTrap.longitude != null) {
			lng = angleDifference(currentLocation.getBearing(), speedTrap.longitude);
		}
		return Math.min(minAngle, lng);
	}

	// Compares the road name snapshot with a report road by exact, case-sensitive string equality;
	// a null snapshot never matches.
	private boolean isInCountry(String text) {
		return currentCountry != null && currentCountry.equals(text);
	}

	// True only for a non-null, non-empty road name.
	private boolean hasCurrentCountry() {
		return currentCountry != null && !TextUtils.isEmpty(currentCountry);
	}


	//=======================================================================
	//endregion
	//=======================================================================
}
