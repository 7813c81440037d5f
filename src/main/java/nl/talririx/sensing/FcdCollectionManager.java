/*
 * Keeps one sender per project parsed from the second-FCD preference JSON array and queues GPS
 * fixes as compact JSON into the senders whose project covers the current position. The 50 m
 * location bus decides which senders are active and pauses the shared location logger while any is
 * active, and the real-time bus supplies the fixes to queue. Preference changes rebuild the
 * senders or recompute the enabled flag. Subclasses must set context before calling initialize,
 * and onStop flushes and drops every sender.
 */
package nl.talririx.sensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.models.data.fcd.FcdSender;
import nl.talririx.models.data.fcd.FcdProject;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.InstallSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.schedulers.Schedulers;

/**
 * Collects locations for the configured second FCD projects whose geohash area is currently entered.
 */
public class FcdCollectionManager extends BaseTask implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Rebuilt from preferences on each change of the second-FCD key; it is empty until initialize
   * runs.
   */
  private Set<FcdSender> collectors = new HashSet<>();
  private boolean enabled = true;

  protected Context context;
  private Location lastLocation;

  /**
   * Registers for preference changes before loading, then computes enabled; context must already
   * be set.
   */
  protected final void initialize() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    loadCollectors();
    updateEnabled();
  }

  /**
   * Called for each real-time fix; queues it only into senders currently marked active by
   * updateCollectorsForLocation.
   */
  public void collectLocation(Location location) {
    if (!enabled) return;
    for (FcdSender collector : collectors) {
      if (collector.active) {
        // A fix is queued only under fallback mode, from the gps provider, with nonzero
        // coordinates, and with a timestamp different from the last fix this sender saw, which
        // drops a fix that is delivered twice.
        boolean allowedToSend = InstallSession.shouldUseFallback() && location != null
                && "gps".equals(location.getProvider())
                && location.getLatitude() != 0.0 && location.getLongitude() != 0.0
                && (collector.reportLocation == null || location.getTime() != collector.reportLocation.getTime());

        if (allowedToSend) {
          // The first accepted fix becomes the sender's start location and is kept until the
          // sender is rebuilt.
          if (collector.startLocation == null) collector.startLocation = location;
          try {
            JSONObject reportJson = new JSONObject();
            if (location.hasAccuracy()) reportJson.put("c", Math.round(location.getAccuracy()));
            if (location.hasBearing()) reportJson.put("h", Math.round(location.getBearing()));
            // Rounded m/s times 3600 and then integer-divided by 1000 gives truncated km/h: 13.9
            // m/s becomes 50040, then 50.
            if (location.hasSpeed()) reportJson.put("s", Math.round(location.getSpeed() * 60 * 60) / 1000);  // m/s naar km/h
            reportJson.put("x", location.getLongitude());
            reportJson.put("y", location.getLatitude());
            Date reportDate = new Date(location.getTime());
            reportJson.put("t", (collector.dateFormat.format(reportDate)));
            if (location.hasAltitude()) reportJson.put("a", Math.round(location.getAltitude()));

            // Enqueuing and moving endLocation happen under the sender's own lock, so another
            // thread reading the queue sees both changes together.
            synchronized (collector.queueLock) { // pending list is not thread-safe
              collector.pending.add(reportJson);
              collector.endLocation = location;
            }
          } catch (JSONException e) {
            new StringBuilder("Exception occurred while converting location to Json")
                    .append(e.toString());
          }
        }
      }

      // Updated for every sender, active or not, and even for a null fix, so the
      // duplicate-timestamp check always compares against the most recent fix.
      collector.reportLocation = location;
    }
  }


  public void updateCollectorsForLocation(Location location) {
    if (!enabled) return;
    // Precision-7 hashes are compared to the project's stored strings by exact match, so only
    // project cells of that length can activate a sender.
    GeoHash hash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 7);

    boolean hasActiveProject = false;
    for (FcdSender collector : collectors) {
      if (collector.project.geohashes.contains(hash.getHash())) {
        collector.setActive(true);
        hasActiveProject = true;
      } else {
        collector.setActive(false);
      }
    }
    // While any project is active, pause the location logger.
    DefaultLocationLogger.getInstance(context).setPaused(hasActiveProject);
    lastLocation = location;
  }

  @Override
  public final void onStart() {
    // Both streams are delivered on the computation scheduler, which is why sender queues are
    // guarded by queueLock.
    addSubscription(LocationBuses.getRealTimeBus().subscribe(this::collectLocation, Schedulers.computation()));
    addSubscription(LocationBuses.getBus50M().subscribe(this::updateCollectorsForLocation, Schedulers.computation()));
  }

  @Override
  public final void onStop() {
    // Subscriptions are dropped before the senders are flushed and cleared, so no bus callback
    // adds to a sender after its flush.
    process.unsubscribeAll();
    clearCollectors();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  /**
   * Each sender is flushed before the set is emptied, so points it still holds are handed off
   * before it is discarded.
   */
  private void clearCollectors() {
    for (FcdSender collector : collectors) collector.flush();
    collectors.clear();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (AppPreferences.secondFcd.key.equals(key)) {
      loadCollectors();
    }
    if (AppPreferences.fcdEnabled.key.equals(key)) {
      updateEnabled();
    }
  }

  private void updateEnabled() {
    // Collection happens only when both the FCD preference and the device-identifier check return
    // true.
    enabled = AppPreferences.getBoolean(context, AppPreferences.fcdEnabled) && DeviceIdentifiers.isOptedOut(context);
  }

  /**
   * Clears first, so the set always reflects the current preference; an unparsable array leaves it
   * empty, and a failing entry keeps the senders that were added before it.
   */
  private void loadCollectors() {
    try {
      clearCollectors();
      JSONArray secondFcdSetting = new JSONArray(AppPreferences.getString(context, AppPreferences.secondFcd));
      for (int i = 0; i < secondFcdSetting.length(); i++) {
        JSONObject BroadData = secondFcdSetting.getJSONObject(i);
        FcdProject project = new FcdProject(BroadData);
        FcdSender collector = new FcdSender(context, project);

        collectors.add(collector);
      }
      new StringBuilder("FCD collectors size: ")
              .append(collectors.size());
    } catch (JSONException e) {
      new StringBuilder("Exception while getting second fcd items: ")
              .append(e.toString());
    }
  }

}
