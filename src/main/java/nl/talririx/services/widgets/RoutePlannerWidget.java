/*
 * Drives a home-screen widget that shows travel time to home or work. An update loads the saved
 * home and work destinations and the best known device location, then draws the widget in one of
 * three ways: asking the user to add home, asking them to add work, or showing a loading state. In
 * the loading case it picks a target destination and starts an asynchronous route calculation.
 * That calculation calls back into onRouteLoaded on the same instance, which fills in arrival,
 * delay and travel time, or shows a fallback message. onReceive routes custom broadcast actions
 * and extras to starting a route, refreshing specific widgets, or refreshing every placed widget.
 */
package nl.talririx.services.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import be.landeto.touringmobilis.R;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.talririx.controllers.activities.launcher.LauncherActivityIntentBuilder;
import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteResult;
import nl.talririx.widget.data.DataListener;
import nl.talririx.services.route.RouteService;
import nl.talririx.destinations.DestinationStore;
import nl.talririx.destinations.DestinationStoreInstance;

public class RoutePlannerWidget extends AppWidgetProvider implements DataListener{

    /**
     * Set by initContextAndLocation and read again in the asynchronous route callbacks, so it must
     * be assigned before a route request is sent.
     */
    private Context context;

    /**
     * Id of the one widget this instance draws; onUpdate uses a separate instance per id so that
     * each route callback writes to its own widget.
     */
    private int appWidgetId;

    /**
     * Best known device location; it can be null, and then no destination is picked.
     */
    private Location location;

    private DestinationItem homeDestination;

    private DestinationItem workDestination;

    private boolean hasHome = false;

    private boolean hasWork = false;

    /**
     * Built in updateWidget and changed again by the route callback before the second push to the
     * widget manager.
     */
    private RemoteViews remoteViews;

    private AppWidgetManager appWidgetManager;

    /**
     * Stays null unless home and work both have a location and the device location is known; only
     * then is a route requested.
     */
    private DestinationItem closestDestination;


    /**
     * Runs in a fixed order: context and location first, then destinations, then the views,
     * because the visibility choices and the route request depend on hasHome, hasWork and
     * closestDestination.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        initContextAndLocation(context);
        this.appWidgetId = appWidgetId;
        this.appWidgetManager = appWidgetManager;

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.route_planner_widget);

        loadDestinations(context);
        remoteViews.setTextViewText(R.id.arrival_label, this.context.getString(R.string.arrival_label));
        remoteViews.setTextViewText(R.id.delay_label, this.context.getString(R.string.delay_label));
        remoteViews.setTextViewText(R.id.travelTime_label, this.context.getString(R.string.travelTime_label));

        // The progress bar stays visible while a route is pending; each missing-destination branch
        // hides it again because no route will be requested.
        remoteViews.setViewVisibility(R.id.progress_bar_widget, View.VISIBLE);

        if (!hasHome) {
            remoteViews.setTextViewText(R.id.btn_widget, this.context.getString(R.string.add_home));
            remoteViews.setViewVisibility(R.id.widget_stats_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.last_updated_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.progress_bar_widget, View.GONE);
        } else if (!hasWork) {
            remoteViews.setTextViewText(R.id.btn_widget, this.context.getString(R.string.add_work));
            remoteViews.setViewVisibility(R.id.widget_stats_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.last_updated_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.progress_bar_widget, View.GONE);
        }
        // The refresh tap sends a plain update broadcast with no widget ids; it ends up in the
        // last branch of onReceive, which redraws every placed instance.
        Intent forceUpdate = new Intent(this.context, getClass());
        forceUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        remoteViews.setOnClickPendingIntent(R.id.last_updated_layout, PendingIntent.getBroadcast(this.context, 0, forceUpdate, 0));

        Intent launchIntent = new Intent(this.context, LauncherActivity_.class);
        // The activity action tells the launcher which destination to ask for; when both are set,
        // the intent has no action until a route result replaces this click target.
        if (!hasHome) {
            launchIntent.setAction("addHome");
        } else if (!hasWork) {
            launchIntent.setAction("addWork");
        }

        remoteViews.setOnClickPendingIntent(R.id.btn_widget, PendingIntent.getActivity(this.context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        if (closestDestination != null) {
            // Coordinates go from the device location to the chosen destination; the remaining
            // request fields are copied from that destination as shown.
            CalculateTalririxRouteRequest request = new CalculateTalririxRouteRequest(location.getLatitude(), location.getLongitude(), closestDestination.location.getLatitude(), closestDestination.location.getLongitude());
            request.routeType = closestDestination.getId();
            request.name = closestDestination.getLabel();
            request.description = "";
            request.language = closestDestination.address;

            // Passing this as the listener means onRouteLoaded runs on this instance and can use
            // the stored views, manager and id.
            RouteService.getInstance(this.context).calculateRouteAsync(request, this, false);
        }
        // Pushes the first state (labels, button text, progress bar) at once, before any route
        // result arrives.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private void initContextAndLocation(Context context){
        this.context = context;
        location = LocationUtilsKt.getBestLocation(this.context);
    }

    private void loadDestinations(Context context) {
        DestinationStore dataStore = DestinationStoreInstance.create(context);
        // Takes the first entry of each list, so the store must return at least one home and one
        // work item; an entry with a null location counts as not set.
        homeDestination = dataStore.getHomeOrWorkDestinations(DestinationType.HOME).get(0);
        workDestination = dataStore.getHomeOrWorkDestinations(DestinationType.WORK).get(0);

        hasHome = homeDestination.location != null;
        hasWork = workDestination.location != null;

        if (hasHome && hasWork) {
            if (location == null) return;
            // Picks work when the device is at least as close to home as to work, otherwise home.
            // Example: home 500 m away and work 8 km away gives work.
            if (location.distanceTo(homeDestination.location) <= location.distanceTo(workDestination.location)) {
                closestDestination = workDestination;
            } else {
                closestDestination = homeDestination;
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // A fresh instance per id keeps the fields of one widget's pending route apart from
            // the others.
            new RoutePlannerWidget().updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base provider handles the standard widget broadcasts first; the checks below then
        // look at custom actions and extras.
        super.onReceive(context, intent);

        if ("startRoute".equals(intent.getAction())) {
            initContextAndLocation(context);
            loadDestinations(context);

            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a broadcast
            // receiver, which is not an activity context.
            LauncherActivityIntentBuilder launchIntent = LauncherActivity_.builder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without a chosen destination the launcher opens with no action or extra; otherwise
            // the extra says which saved destination to route to.
            if (closestDestination != null) {
                launchIntent.action("startRoute");
                if (workDestination.equals(closestDestination)) {
                    launchIntent.extra("destination", "work");
                } else {
                    launchIntent.extra("destination", "home");
                }
            }
            launchIntent.start();
        } else if (intent.hasExtra("forceUpdate")) {
            updateWidgetFromIntent(context, intent);
        } else if (intent.hasExtra("hasDestinationItem")) {
            DestinationItem destinationItem = new DestinationItem();
            destinationItem.id = intent.getIntExtra("id", -1);
            destinationItem.name = intent.getStringExtra("name");
            destinationItem.address = intent.getStringExtra("locationName");
            // valueOf throws if the destGroup extra is missing or does not name a DestinationType
            // constant.
            destinationItem.type = DestinationType.valueOf(intent.getStringExtra("destGroup"));
            // Missing coordinates fall back to -1 for latitude and longitude.
            destinationItem.location = LocationUtilsKt.createLocation(intent.getDoubleExtra("lat", -1), intent.getDoubleExtra("lng", -1));

            if (destinationItem.type == DestinationType.HOME) {
                homeDestination = destinationItem;
            } else {
                workDestination = destinationItem;
            }

            updateWidgetFromIntent(context, intent);
        } else {
            // Every other broadcast, including the widget's own refresh tap, redraws all placed
            // instances of this widget.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, RoutePlannerWidget.class));
            for (int appWidgetId : ids) {
                new RoutePlannerWidget().updateWidget(context, manager, appWidgetId);
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        // First placement of the widget draws every existing instance in the same way as the
        // fallback branch of onReceive.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, RoutePlannerWidget.class));

        for (int appWidgetId : ids) {
            new RoutePlannerWidget().updateWidget(context, manager, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {

    }

    /**
     * Expects the intent to carry an appWidgetIds int array, which onUpdate loops over directly.
     */
    private void updateWidgetFromIntent(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public final void onItemsLoaded(List<MarkerItem> list) {

    }

    @Override
    public final void onRouteLoaded(RouteResult routeResult, List<TalririxRoute> list) {
        // A successful result with an empty list matches neither branch, so the widget keeps its
        // loading state.
        if (routeResult.equals(RouteResult.SUCCESS)) {
            if (list.size() > 0) {
                Intent startRouteIntent = new Intent(context, RoutePlannerWidget.class);
                startRouteIntent.setAction("startRoute");
                // After a route is found, tapping the button sends the startRoute broadcast
                // instead of opening the launcher.
                PendingIntent startRoutePendingIntent = PendingIntent.getBroadcast(context, 0, startRouteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.btn_widget, startRoutePendingIntent);

                TalririxRoute routePart = list.get(0);

                if (closestDestination.equals(workDestination)) {
                    remoteViews.setTextViewText(R.id.btn_widget, context.getString(R.string.common_to_work));
                } else  if(closestDestination.equals(homeDestination))
                    remoteViews.setTextViewText(R.id.btn_widget, context.getString(R.string.common_to_home));

                try {
                    remoteViews.setViewVisibility(R.id.widget_stats_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.last_updated_layout, View.VISIBLE);

                    remoteViews.setTextViewText(R.id.arrivalTime_value, routePart.getArrivalTimeText());

                    // Converts lastUpdated from seconds to whole minutes, truncating; 150 gives 2.
                    remoteViews.setTextViewText(R.id.delay_value, String.format(context.getString(R.string.widget_delay_value), "" + TimeUnit.SECONDS.toMinutes(routePart.route.lastUpdated)));

                    // Travel time formatted as HH:mm with zero padding
                    long travelMinutes = TimeUnit.SECONDS.toMinutes(routePart.route.getDuration());
                    // Example: a duration of 5430 s gives 90 minutes, which is 1 hour, leaving 30
                    // minutes, so the text is 01:30. A duration of 300 s gives 5 minutes and
                    // 00:05. Hours of 100 or more are written out in full.
                    long travelHours = TimeUnit.MINUTES.toHours(travelMinutes);
                    String travelTime;
                    if (travelHours > 0L) {
                        long remainingMinutes = travelMinutes - TimeUnit.HOURS.toMinutes(travelHours);
                        String hoursText = travelHours < 10L ? "0".concat(String.valueOf(travelHours)) : String.valueOf(travelHours);
                        String minutesText = remainingMinutes < 10L ? "0".concat(String.valueOf(remainingMinutes)) : String.valueOf(remainingMinutes);
                        travelTime = hoursText + ":" + minutesText;
                    } else {
                        String minutesText = travelMinutes < 10L ? "0".concat(String.valueOf(travelMinutes)) : String.valueOf(travelMinutes);
                        travelTime = "00:" + minutesText;
                    }
                    remoteViews.setTextViewText(R.id.travelTime_value, travelTime);

                    updateLastUpdated();
                } catch (Exception e) {
                    // A failure here is reported but not rethrown, so the views set before it are
                    // still pushed below.
                    Crashlytics.logException(e);
                }

                // Second push to the widget manager, replacing the loading state drawn by
                // updateWidget.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                return;
            }
        } else {
            // A route outside the supported region shows a region-only message; every other
            // failure offers to open the app.
            if (routeResult.equals(RouteResult.ROUTE_IS_OUTSIDE_BENELUX_WITHOUT_NAVIGATION)) {
                showFallback(false);
                return;
            }
            showFallback(true);
            Log.e("TalririxRoutes", "No talririxRoute found");
        }
    }

    /**
     * Hides the stats and progress bar but shows the last-updated row, so the user can still tap
     * it to retry.
     */
    private void showFallback(Boolean openApp) {
        remoteViews.setViewVisibility(R.id.progress_bar_widget, View.GONE);
        remoteViews.setTextViewText(R.id.btn_widget, openApp ? this.context.getString(R.string.widget_open_app, this.context.getString(R.string.app_name)) :
                this.context.getString(R.string.works_in_benelux_only));
        remoteViews.setViewVisibility(R.id.widget_stats_layout, View.GONE);
        updateLastUpdated();
        remoteViews.setViewVisibility(R.id.last_updated_layout, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private void updateLastUpdated() {
        // Uses the current time in 24-hour HH:mm with the default locale; it also hides the
        // progress bar, so every path that calls it ends the loading state.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = new Date();
        remoteViews.setTextViewText(R.id.last_update, String.format(this.context.getString(R.string.last_updated), df.format(date)));
        remoteViews.setViewVisibility(R.id.progress_bar_widget, View.GONE);
    }

}
