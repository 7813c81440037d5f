/*
 * Records app usage analytics for as long as the service runs: foreground and background timed
 * events, orientation events, time spent in each state, and per-key counters. onStart subscribes
 * to the in-background bus and opens a Flurry session. Each value from the bus goes to
 * onForegroundChanged, which calls updateTimers so the elapsed time is credited to the previous
 * state before the new state is stored. Only updateTimers changes the elapsed-time fields
 * lastChangeTime, foregroundMillis and backgroundMillis. onStop makes a last updateTimers call,
 * adds the totals to AppPreferences, raises the counter of every seen key and ends the Flurry
 * session, so onStart must run first.
 */
package nl.talririx.services.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.flurry.android.FlurryAgent;

import java.util.Set;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.bus.InBackgroundBusProvider;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.data.fcd.FcdProject;
import nl.talririx.receivers.powerconnection.PowerConnectionReceiver;
import nl.talririx.util.AppPreferences;

public class AnalyticsService extends ManagedService {

  protected Context context;

  /**
   * Starts at construction time, so the first updateTimers call measures from when the service
   * object was created.
   */
  private long lastChangeTime = System.currentTimeMillis();
  /**
   * Stays null until the first state is known; while it is null, onForegroundChanged skips the
   * orientation events and updateTimers seeds it instead of counting time.
   */
  private Boolean inForeground = null;
  private long foregroundMillis = 0;
  private long backgroundMillis = 0;
  private Handler handler = new Handler();
  /**
   * -1 means the orientation has not been read yet; logOrientation fills it from the current
   * configuration once.
   */
  public int orientation = -1;
  /**
   * While true, onForegroundChanged does not end the timed event of the previous state before
   * starting the next one.
   */
  boolean ignoreFirstChange = true;

  @Override public void onStart() {
    addSubscription(InBackgroundBusProvider.getInBackgroundBus().subscribe(this::onForegroundChanged));
    if (!TalririxApplication.isAppEnabled()) handler.postDelayed(this::logOrientation, 1000);
    PowerConnectionReceiver.logPowerState(context);

    try {
      FlurryAgent.onStartSession(context);
    } catch (Exception e) {
      // A failing Flurry session start is ignored
    }
  }

  private void onForegroundChanged(Boolean foreground) {
    // Handle oriëntation
    if (inForeground != null) {
      int orientation = context.getResources().getConfiguration().orientation;
      if (foreground) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) AnalyticsKt.endTimedEvent("app - landscape", null);
        else AnalyticsKt.endTimedEvent("app - portrait", null);
      } else {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) AnalyticsKt.logTimedEvent("app - landscape", null);
        else AnalyticsKt.logTimedEvent("app - portrait", null);
      }
    }
    // Must run before inForeground is overwritten, so the elapsed time goes to the old state:
    // foreground since 1000 ms and a change at 4000 ms adds 3000 to foregroundMillis.
    updateTimers();

    inForeground = foreground;
    if (!ignoreFirstChange) {
      AnalyticsKt.endTimedEvent(inForeground ? "app - foreground" : "app - background", null);
    }

    AnalyticsKt.logTimedEvent(inForeground ? "app - background" : "app - foreground", null);
    if (HmpHistory.getMode().isInMotion()) {
      AnalyticsKt.logEventWithParams("user - background or foreground", new AnalyticsParam("state", inForeground ? "background" : "foreground"));
    }
  }

  private void logOrientation() {
    if (orientation == -1) {
      orientation = context.getResources().getConfiguration().orientation;
    }
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      AnalyticsKt.logTimedEvent("app - landscape", null);
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      AnalyticsKt.logTimedEvent("app - portrait", null);
    }
  }

  private void updateTimers() {
    // Math.abs keeps a backward clock jump from subtracting time: a difference of -500 ms still
    // adds 500.
    long delta = Math.abs(System.currentTimeMillis() - lastChangeTime);

    if (inForeground == null) inForeground = TalririxApplication.isAppEnabled();
    else if (inForeground) {
      foregroundMillis += delta;
    } else {
      backgroundMillis += delta;
    }

    lastChangeTime = System.currentTimeMillis();
  }

  @Override public void onStop() {
    updateTimers();

    long usedBackground = AppPreferences.getLong(context, AppPreferences.appUsedBackground);
    long usedForeground = AppPreferences.getLong(context, AppPreferences.appUsedForeground);

    usedBackground += foregroundMillis;
    usedForeground += backgroundMillis;

    AppPreferences.setLong(context, AppPreferences.appUsedBackground, usedBackground);
    AppPreferences.setLong(context, AppPreferences.appUsedForeground, usedForeground);

    Set<String> countries = HmpHistory.getSeenKeys();
    if (countries.size() > 0) {
      for (String country : countries) {
        // Each key has its own stored counter, raised by one per stop however often the key was
        // seen: a stored 2 becomes 3.
        KeyedValue<Integer> counter = FcdProject.counterFor(country);
        int old = AppPreferences.getInt(context, counter);
        AppPreferences.setInt(context, counter, ++old);
      }
    }

    FlurryAgent.onEndSession(context);
  }

  @Override public String getName() {return "AnalyticsService";}

}
