/*
 * Drives a route to a saved work destination that lies inside a parking zone, and checks that
 * arriving there offers to park. A work destination is stored, the route is started through
 * AppStart's "startRoute" intent, and simulated fixes move north until Parking4411Service reports
 * the user inside a zone. One last fix near the destination brings up
 * ParkingDestinationReachedDialog, whose button opens the parking screen on its location fragment.
 * The app's navigation and parking services are singletons reached through getInstance, which is
 * why this case runs in its own class.
 */
package nl.talririx.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import be.landeto.touringmobilis.R;
import nl.talririx.AppStart;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.dialogs.parking.ParkingDestinationReachedDialog;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.parking.Parking4411Service;

import static nl.talririx.AppStart.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's arrival at a destination inside a parking zone (own class: the app's statics). */
@RunWith(RobolectricTestRunner.class)
public class ParkingArrivalTest {

    /**
     * Delivers one fix at the given latitude on a fixed longitude, then gives the app 2 s of app
     * time to handle it.
     */
    private static void drive(ShadowLocationManager locations, double lat) {
        locations.simulateLocation(fix(lat, 4.3530));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void arrivingAtWorkInsideParkingZoneOffersToPark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider is switched on so that the simulated fixes are delivered to the app.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // South of the local parking server's Brussels zone (50.84-50.85 N); work lies inside it.
        locations.simulateLocation(fix(50.8300, 4.3530));
        DestinationItem work = new DestinationItem();
        work.type = DestinationType.WORK;
        work.name = "Work";
        work.address = "Grote Markt 1";
        work.location = fix(50.8460, 4.3530);
        // The "work" destination named by the shortcut intent below must already be stored when
        // the route starts.
        DestinationStoreInstance.create(app).saveDestination(work);
        // The work shortcut: the route to work starts and the main screen opens; the launch downloads the app's
        // config, which switches parking on.
        AppStart run = new AppStart().launch(new Intent("startRoute").putExtra("destination", "work"), 2, false);
        NavigationService navigation = NavigationService.Companion.getInstance(app);
        // Waits for up to 30 activity starts, breaking early once NavigationService holds the
        // route.
        for (int i = 0; i < 30 && navigation.talririxRoute == null; i++) run.awaitActivity();
        assertNotNull("no route to work", navigation.talririxRoute);

        // Driving north into the zone: the parking service checks each new cell against the zone file it downloads.
        for (int i = 32; i <= 45; i++) drive(locations, 50.8 + i / 1000.0);
        Parking4411Service parking = Parking4411Service.Companion.getInstance(app);
        // The zone check finishes in the background. Up to 100 rounds of 50 ms real sleep plus 50
        // ms app time leave it time to finish.
        for (int i = 0; i < 100 && !parking.isUserInParkingZone(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("not in a parking zone", parking.isUserInParkingZone());

        // Frames follow the clock, so the dialog's 10 s countdown runs in app time rather than at once.
        ShadowChoreographer.setPaused(true);
        // 50.8459 lies 0.0001° south of the work location at 50.8460. This last fix counts as
        // reaching the destination, and the dialog is shown.
        drive(locations, 50.8459);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ParkingDestinationReachedDialog && dialog.isShowing());
        String description = ((TextView) dialog.findViewById(R.id.descriptionTv)).getText().toString();
        assertEquals(app.getString(R.string.parking_destination_reached_dialog_description, app.getString(R.string.app_name)), description);

        // The button starts Parking4411Activity with an extra asking for its location fragment.
        dialog.findViewById(R.id.openParkingLocationButton).performClick();
        Intent parkingScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(Parking4411Activity.class.getName(), parkingScreen.getComponent().getClassName());
        assertEquals("OpenParkingLocationFragment", parkingScreen.getStringExtra("ParkingIntentAction"));
    }
}
