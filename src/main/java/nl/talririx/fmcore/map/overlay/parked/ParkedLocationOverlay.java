/*
 * Shows the user's parked position as at most one report. Every drive state change clears the
 * list. For IDLE or IDLE_WHILE_DRIVING it adds a location: the first time from the stored
 * last-known preferences, later from LocationState. It then refreshes the map.
 */
package nl.talririx.fmcore.map.overlay.parked;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.MyParkedLocation;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationService;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.preferences.PreferenceItem;
import org.apache.commons.lang3.StringUtils;

public class ParkedLocationOverlay extends ReportOverlay<MyParkedLocation> {

  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {
    subscriptions.track(DriveStateBuses.getBusDriveStateChanged().subscribe(this::onDrivingStateChanged));
  }

  /*
	---
	Parked location logic
	 */

  @Override
  public final List<MyParkedLocation> loadReports(Integer radius) {
    // Returns the live list, so the change made before refresh() is what gets diffed.
    return parkedLocations;
  }

  @Override
  public final int getColor() {
    return 0;
  }

  @Override
  public final int getLimit() {
    return 900;
  }

  @Override
  public final int getPriority() {
    return 0;
  }

  @Override
  public final PreferenceItem getSetting() {
    return null;
  }

  private List<MyParkedLocation> parkedLocations = new ArrayList<>();

  private Boolean firstRun = true;

  private void onDrivingStateChanged(DrivingState state) {
    if (!parkedLocations.isEmpty()) {
      parkedLocations.clear();
    }
    if (state == DrivingState.IDLE || state == DrivingState.IDLE_WHILE_DRIVING) {
      Double lat = null;
      Double lng = null;
      // the first time the last stored location is used instead of the current one
      if (firstRun) {
        // Both stored strings must be non-empty; parseDouble throws on non-numeric text.
        String latS = LocationService.lastKnownLat.getString(context);
        String lngS = LocationService.lastKnownLng.getString(context);
        if (!StringUtils.isEmpty(latS) && !StringUtils.isEmpty(lngS)) {
          lat = Double.parseDouble(latS);
          lng = Double.parseDouble(lngS);
        }
        // Cleared even when nothing was stored, so later runs always use LocationState.
        firstRun = false;
      } else if (LocationState.getLocation() != null) {
        lat = LocationState.getLocation().getLatitude();
        lng = LocationState.getLocation().getLongitude();
      }
      if (lat != null) {
        parkedLocations.add(new MyParkedLocation(lat, lng));
      }
    }
    // Also runs for non-idle states, where the emptied list removes the parked marker.
    refresh();
  }

}
