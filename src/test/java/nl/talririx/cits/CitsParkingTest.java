/*
 * Drives a CITS session until the local server has registered the vehicle. It then requests the
 * car parks around a point and takes the first list published on the off-street parking bus. From
 * that list it opens the detail screen of "Parking Centraal", passing the parking and a
 * destination made from its location as extras. It checks the shown title, free spaces, address
 * and the leading digits of another value, then taps navigate. It polls until NavigationService
 * holds a route that ends at the car park. All driving goes through CitsTest's static helpers,
 * which share the simulated location state.
 */
package nl.talririx.cits;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import be.landeto.touringmobilis.R;
import nl.talririx.controllers.activities.citsParking.CitsParkingActivity_;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.models.bus.OffStreetParkingBusProvider;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.util.RegistrationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Car parks from the local CITS server: the parkings near a destination, one car park's details, a route to it. */
@RunWith(RobolectricTestRunner.class)
public class CitsParkingTest {

    @Test
    public void carParkNearTheDestinationShowsItsDetailsAndRoutesThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CitsTest.launchWithCits();
        // Waits until the server lists a vehicle, so the session is connected before parkings are
        // requested.
        CitsTest.driveUntil(() -> CitsTest.vehicle() != null);

        // As the parking map layer does when the route's end comes near: the car parks around Utrecht Centraal.
        List<List<CitsParking>> published = new ArrayList<>();
        // Subscribed before the request so the published list cannot be missed; every list that
        // arrives is collected.
        OffStreetParkingBusProvider.getOffStreetParkingBus().subscribe(published::add);
        CitsManager.singleton.getInstance(app).requestParkingsNear(LocationUtilsKt.createLocation(52.0880, 5.1080));
        CitsTest.driveUntil(() -> !published.isEmpty());
        CitsParking centraal = null;
        // Only the first published list is searched, and if several entries share the name, the
        // last one wins.
        for (CitsParking parking : published.get(0)) if (parking.name.equals("Parking Centraal")) centraal = parking;
        // The message is the whole list, so a failure shows which car parks did arrive.
        assertNotNull(String.valueOf(published.get(0)), centraal);

        // Tapping it on the map opens its details.
        Location at = centraal.getLocation();
        Intent intent = new Intent(app, CitsParkingActivity_.class)
                .putExtra("mCitsParking", centraal)
                .putExtra("mDestinationItem", RegistrationManager.findOrCreateDestination(app, at, centraal.name));
        Activity details = Robolectric.buildActivity(CitsParkingActivity_.class, intent).setup().get();
        assertEquals("Parking Centraal", ((TextView) details.findViewById(R.id.txtParkingTitle)).getText().toString());
        // Only checks that the count appears somewhere in the text, so the words around it may
        // change.
        assertTrue(((TextView) details.findViewById(R.id.txtFreeParkingSpaces)).getText().toString().contains("120"));
        assertEquals("Stationsplein 1, Utrecht", ((TextView) details.findViewById(R.id.txtAddress)).getText().toString());
        // Only the leading digits are compared, so the rest of the formatting may vary.
        assertTrue(((TextView) details.findViewById(R.id.txtOther1Right)).getText().toString().startsWith("2.1"));

        // Navigate: a route to the car park starts.
        details.findViewById(R.id.btnNavigate).performClick();
        NavigationService navigation = NavigationService.Companion.getInstance(app);
        // Keeps feeding fixes and idling the looper while the route is worked out, for 30 s at
        // most.
        CitsTest.driveUntil(() -> navigation.talririxRoute != null);
        // Only the end point's latitude is compared, within 1e-4 degrees.
        assertEquals(at.getLatitude(), navigation.talririxRoute.route.getEndPoint().latitude, 1e-4);
        // After starting navigation, the detail screen finishes itself.
        assertTrue(details.isFinishing());
    }
}
