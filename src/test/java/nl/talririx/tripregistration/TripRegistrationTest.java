/*
 * Tests the trip registration feature end to end. The first test turns registration on in settings
 * and feeds GPS fixes through the shadow location manager. It then checks the stored trip through
 * the Room DAO, the history list, the detail screen and the CSV export, and finally restarts the
 * core service and drives back. The second test inserts trips directly and checks the history tabs
 * and swipe deletion. Helpers poll by advancing the main looper and sleeping, so background work
 * reaches the shared database before any assertion reads it; counts are kept relative to what was
 * stored at the start.
 */
package nl.talririx.tripregistration;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.base.TalririxBaseService_;
import nl.talririx.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trips recorded while driving with trip registration on, listed, shown in detail and exported as CSV. */
@RunWith(RobolectricTestRunner.class)
public class TripRegistrationTest {

    /**
     * The Robolectric application serves as context for the DAO, permissions, system services and
     * the files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks the condition up to 200 times, each time moving the main looper's clock on 50 ms and
     * sleeping 10 ms so background threads can run. That is at most 10 s of looper time. It
     * returns quietly on timeout, so the caller's next assertion is what reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * A GPS fix with 5 m accuracy and a speed of 25 m/s (90 km/h). It carries the current
     * wall-clock and elapsed-realtime stamps, so each fix is as new as the moment it is built.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setSpeed(25f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void tripDrivenWithRegistrationOnIsListedShownExportedAndRecordedAgainAfterARestart() throws Exception {
        LocalServer.start();
        // Permissions are granted and GPS enabled before the core service starts, so its listeners
        // can receive the simulated fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<TalririxBaseService_> core = startCore();

        // Trips of earlier tests stay in the shared database.
        TripDao trips = TripRoomDatabase.getInstance(app).tripDao();
        // Every later count is checked against this baseline rather than an absolute number.
        int before = trips.getAllTrips().size();

        // The user switches trip registration on in its settings screen, then drives from Gouda to Woerden.
        ActivityController<SettingsActivity_> settings = Robolectric.buildActivity(SettingsActivity_.class,
                new Intent(app, SettingsActivity_.class).putExtra("mFirstSettingsScreen", 31)).setup();
        // The click goes to the row's mainLayout inside the setting view. The assertion right
        // after shows that switching registration on stores a new trip before any fix arrives.
        settings.get().findViewById(R.id.enableTripRegistration).findViewById(R.id.mainLayout).performClick();
        assertEquals(before + 1, trips.getAllTrips().size());
        double[][] route = {{52.0116, 4.7105}, {52.0300, 4.7600}, {52.0500, 4.8200}, {52.0700, 4.8600}, {52.0857, 4.8835}};
        drive(locations, trips, route);
        // Switched off again, the trip ends: its addresses are looked up.
        settings.get().findViewById(R.id.enableTripRegistration).findViewById(R.id.mainLayout).performClick();
        // The addresses are filled in asynchronously, so this waits for the end address before the
        // trip is read.
        await(() -> trips.getLatestTrip().endAddress != null);
        // The settings activity goes through its full teardown and the core service is destroyed
        // before the stored trip is inspected.
        settings.pause().stop().destroy();
        core.destroy();
        Trip trip = trips.getLatestTrip();
        assertEquals("Markt, 2801 JG Gouda", trip.startAddress);
        assertEquals("Kerkplein, 3441 BG Woerden", trip.endAddress);
        assertEquals(route.length, trip.getPoints().size());

        // Listed, and a tap opens its details.
        ActivityController<TripRegistrationHistoryActivity> history = Robolectric.buildActivity(TripRegistrationHistoryActivity.class).setup();
        // Lets the history screen's asynchronous load reach the adapter before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.get().findViewById(R.id.tripList);
        // A RecyclerView only creates child rows after a measure and layout pass. The 320 by 480
        // box gives it room for the first row, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("Kerkplein, 3441 BG Woerden", ((TextView) list.getChildAt(0).findViewById(R.id.recyclerviewTextviewAdress)).getText().toString());
        list.getChildAt(0).performClick();
        // The tap is captured as an intent instead of starting anything. That intent is replayed
        // below to build the detail activity.
        Intent detailIntent = shadowOf(history.get()).getNextStartedActivity();
        ActivityController<TripDetailActivity> detail = Robolectric.buildActivity(TripDetailActivity.class, detailIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(trip.startAddress, ((TextView) detail.get().findViewById(R.id.activityTripDetailRoutestartAdressTextview)).getText().toString());

        // With no date picked, every trip is exported.
        ActivityController<TripExportActivity> export = Robolectric.buildActivity(TripExportActivity.class).setup();
        export.get().findViewById(R.id.activityTripExportButton).performClick();
        // The export starts a chooser. Its EXTRA_INTENT is the share intent, and the last path
        // segment of that intent's EXTRA_STREAM names the file in the files directory.
        Uri everything = ((Intent) shadowOf(export.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File everyTrip = new File(app.getFilesDir(), everything.getLastPathSegment());
        // The file has a header line plus one line per stored trip: before + 1 trips give before +
        // 2 lines.
        assertEquals(before + 2, Files.readAllLines(everyTrip.toPath()).size());
        assertTrue(everyTrip.delete());
        // Exported from yesterday to today as CSV.
        Calendar yesterday = Calendar.getInstance();
        // Yesterday to today covers the trip just recorded and the trips of the other test, which
        // end at the moment they are built.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(export.get(), R.id.activityTripExportDateFrom, yesterday);
        pickDate(export.get(), R.id.activityTripExportDateTo, Calendar.getInstance());
        export.get().findViewById(R.id.activityTripExportButton).performClick();
        Intent chooser = shadowOf(export.get()).getNextStartedActivity();
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // exported[0] is taken as the dated export, the only file left that ends with this suffix.
        File[] exported = app.getFilesDir().listFiles((dir, name) -> name.endsWith("EXPORT_TRIPS.csv"));
        assertEquals(exported[0].getName(), file.getLastPathSegment());
        String csv = new String(Files.readAllBytes(exported[0].toPath()), StandardCharsets.UTF_8);
        String[] lines = csv.split("\n");
        assertEquals("tripID;tripTarget;startTime;endTime;startAddress;endAddress;lengthInKM;isDriving", lines[0]);
        // Still before + 2 lines, so the date range leaves out none of the stored trips.
        assertEquals(before + 2, lines.length);
        String line = lines[lines.length - 1];
        // The last line is the trip just recorded. It starts with its id and then the label of the
        // TripTarget looked up from the trip's status value.
        assertTrue(line, line.startsWith(trip.id + ";" + app.getString(TripTarget.fromValue(trip.status).labelResId) + ";"));
        assertTrue(line, line.contains(";Markt, 2801 JG Gouda;Kerkplein, 3441 BG Woerden;"));
        // The isDriving column is false because registration was switched off when the trip ended.
        assertTrue(line, line.endsWith(";false"));

        // With registration on, the app started again records the next drive from where the car stood, back to Gouda.
        AppPreferences.setBoolean(app, AppPreferences.tripregistrationEnabled, true);
        core = startCore();
        // Reverses the route: back[0] is route[4] (Woerden) and back[4] is route[0] (Gouda).
        double[][] back = new double[route.length][];
        for (int i = 0; i < route.length; i++) back[i] = route[route.length - 1 - i];
        // drive waits for the latest trip to reach 1 to 5 points. This can only succeed if the
        // restart began a new trip rather than extending the old one.
        drive(locations, trips, back);
        // Destroying the core service ends the trip; its addresses then arrive asynchronously.
        core.destroy();
        await(() -> trips.getLatestTrip().endAddress != null);
        // Exactly one trip was added by the second drive.
        assertEquals(before + 2, trips.getAllTrips().size());
        assertEquals("Kerkplein, 3441 BG Woerden", trips.getLatestTrip().startAddress);
        assertEquals("Markt, 2801 JG Gouda", trips.getLatestTrip().endAddress);
        assertFalse(trips.getLatestTrip().active);
    }

    /** Each fix as the GPS reports it, once the trip holds the one before. */
    private static void drive(ShadowLocationManager locations, TripDao trips, double[][] route) throws InterruptedException {
        for (int i = 0; i < route.length; i++) {
            locations.simulateLocation(fix(route[i][0], route[i][1]));
            // A fresh effectively-final copy of i + 1 for the lambda, which cannot capture the
            // changing loop variable.
            int points = i + 1;
            await(() -> trips.getLatestTrip().getPoints().size() == points);
        }
    }

    private ServiceController<TalririxBaseService_> startCore() throws InterruptedException {
        // Built from the generated builder's intent, then created and given onStartCommand with
        // flags 0 and start id 1.
        ServiceController<TalririxBaseService_> core =
                Robolectric.buildService(TalririxBaseService_.class, TalririxBaseService_.builder(app).get()).create().startCommand(0, 1);
        // Polls the static flag the service sets, so callers get a service whose background work
        // is already running.
        await(() -> TalririxBaseService.backgroundServicesStarted);
        return core;
    }

    /** Taps the date field and picks the day in the date picker it opens. */
    private static void pickDate(TripExportActivity activity, int field, Calendar day) {
        activity.findViewById(field).performClick();
        // Shows the picker fragment so the lookup below can find it.
        activity.getFragmentManager().executePendingTransactions();
        // The picker is found under an empty tag.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("");
        // Calendar.MONTH is zero-based and is passed on unchanged, as the picker's day callback
        // expects.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The OK button inside the dialog confirms the chosen day; the pending transactions are
        // then run so the field updates.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void historyTabsFilterByTargetAndSwipeDeletes() throws Exception {
        TripDao trips = TripRoomDatabase.getInstance(app).tripDao();
        int before = trips.getAllTrips().size();
        // One private trip and two business trips, all newer than any trip already stored.
        trips.insertTrip(trip("private", TripTarget.PRIVATE));
        trips.insertTrip(trip("business", TripTarget.BUSINESS));
        trips.insertTrip(trip("other business", TripTarget.BUSINESS));
        ActivityController<TripRegistrationHistoryActivity> history = Robolectric.buildActivity(TripRegistrationHistoryActivity.class).setup();
        TabLayout tabs = history.get().findViewById(R.id.tabLayout);
        RecyclerView list = history.get().findViewById(R.id.tripList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 3, list.getAdapter().getItemCount());

        // Tab positions are taken as TripTarget values, so the business tab is at
        // TripTarget.BUSINESS.value.
        tabs.getTabAt(TripTarget.BUSINESS.value).select();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Private trips are counted from the DAO because trips recorded by the other test may also
        // be private.
        int privateTrips = trips.getTripsByTarget(TripTarget.PRIVATE.value).size();
        tabs.getTabAt(TripTarget.PRIVATE.value).select();
        await(() -> list.getAdapter().getItemCount() == privateTrips);
        assertEquals("private", ((TripListAdapter) list.getAdapter()).getTrip(0).title);

        // Swiping the row away deletes the trip.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        // Calls the swipe callback directly on the first row's view holder. The layout pass above
        // is needed for findViewHolderForAdapterPosition to return one.
        new TripRegistrationHistoryActivity.SwipeDeleteCallback(history.get(), (TripListAdapter) list.getAdapter())
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        await(() -> list.getAdapter().getItemCount() == privateTrips - 1);
        // Three were inserted and one was deleted, which gives before + 2.
        assertEquals(before + 2, trips.getAllTrips().size());

        // After the tab switches, a row swiped by hand deletes its own trip, not the one in its place on another tab.
        trips.insertTrip(trip("swiped", TripTarget.PRIVATE));
        Trip latest = trip("kept", TripTarget.BUSINESS);
        // One second later than any other trip, so "kept" is the newest trip overall. The private
        // tab still shows "swiped" at position 0.
        latest.endTime += 1000;
        trips.insertTrip(latest);
        // The private tab is back to privateTrips rows: one was deleted and "swiped" was added.
        await(() -> list.getAdapter().getItemCount() == privateTrips);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        long down = SystemClock.uptimeMillis();
        // Six x positions, 20 ms apart, drag the finger 280 px to the left in 100 ms through
        // dispatchTouchEvent, so the list's real swipe handling runs.
        int[] xs = {300, 280, 200, 100, 20, 20};
        for (int i = 0; i < xs.length; i++) {
            // The first event presses, the last lifts and the ones between move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event sits at the vertical middle of row 0 and shares the same down time.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, xs[i], row.getTop() + row.getHeight() / 2f, 0));
        }
        // before + 2, plus the two new trips, minus the swiped one gives before + 3.
        await(() -> trips.getAllTrips().size() == before + 3);
        List<String> titles = new ArrayList<>();
        for (Trip left : trips.getAllTrips()) titles.add(left.title);
        assertTrue(titles.toString(), titles.contains("kept") && !titles.contains("swiped"));
    }

    /**
     * A finished trip that ran over the last minute, with a fixed encoded path and a status taken
     * from the target's value.
     */
    private static Trip trip(String title, TripTarget target) {
        Trip trip = new Trip(title);
        trip.status = target.value;
        trip.startTime = System.currentTimeMillis() - 60_000;
        trip.endTime = System.currentTimeMillis();
        trip.encodedPath = "_p~iF~ps|U_ulLnnqC";
        trip.active = false;
        return trip;
    }
}
