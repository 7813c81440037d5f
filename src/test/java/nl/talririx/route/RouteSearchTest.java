/*
 * Tests the route search screen against the local server, which @Before starts before each test
 * along with the location grant. RouteActivity_ is opened either directly through Robolectric or
 * through AppStart's launcher path, and the activity field is what the helpers read. Text set into
 * the SearchLayout field starts a lookup that finishes off the main thread. The await helper
 * alternates advancing the main looper with short real sleeps until the results, the no-results
 * label or the next fragment appears, and it fails with a named assertion if none does. Tests run
 * in name order.
 */
package nl.talririx.route;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.os.SystemClock;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import be.landeto.touringmobilis.R;
import localserver.LocalServer;
import nl.talririx.controllers.activities.route.RouteActivity_;
import nl.talririx.controllers.fragments.routesearch.RouteSelectFragment;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.AppStart;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.views.SearchLayout;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route search screen: typed or spoken text is looked up on the local server; a result opens route selection. Links and the widget reach it through the launcher. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RouteSearchTest {

    /**
     * Set by open or from run.show in each test; the helpers read it.
     */
    private RouteActivity_ activity;

    @Before
    public void start() {
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void open(Intent intent) {
        // setClass retargets any given intent, empty or carrying extras, at RouteActivity_; setup
        // then creates, starts and resumes it.
        activity = Robolectric.buildActivity(RouteActivity_.class, intent.setClass(RuntimeEnvironment.getApplication(), RouteActivity_.class)).setup().get();
    }

    /** Types the text, waits for the results and taps the first; returns the screen shown then. */
    private Fragment pickFirstResult(String text) throws Exception {
        type(text);
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for both adapter items and attached row views, since getChildAt(0) needs a view on
        // screen to click.
        await("results", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the shown screen is whatever fragment fragmentContainer holds.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void type(String text) {
        ((SearchLayout) activity.findViewById(R.id.txtSearch)).searchText.setText(text);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus a 50 ms real sleep, about 10 s of real time.
        // The condition is tested again afterwards so a failure names what was awaited.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void textSearchShowsResultsAndPickingOneOpensRouteSelect() throws Exception {
        open(new Intent());
        Fragment shown = pickFirstResult("Museumplein");
        assertTrue(String.valueOf(shown), shown instanceof RouteSelectFragment);
        DestinationItem picked = ((RouteSelectFragment) shown).destinationItem;
        assertEquals("Museumplein, 1071 DJ Amsterdam", picked.getAddress());
        // The pick is kept as a recent destination.
        DestinationItem stored = DestinationStoreInstance.create(activity).getDestinationById(picked.getId());
        assertTrue(stored != null && stored.recent && stored.type != DestinationType.HOME);
    }

    @Test
    public void addHomeFromTheWidgetOpensRouteSearchAndStoresThePickAsHome() throws Exception {
        // The widget's add-home button opens the launcher with this action; the route screen goes on the main screen.
        AppStart run = new AppStart().launch(new Intent("addHome"), 1, false);
        // The route screen's intent is the last one the launch started.
        Intent route = run.started.get(run.started.size() - 1);
        assertEquals(RouteActivity_.class.getName(), route.getComponent().getClassName());
        activity = (RouteActivity_) run.show(route);
        Fragment shown = pickFirstResult("Binnenhof");
        assertTrue(String.valueOf(shown), shown instanceof RouteSelectFragment);
        // The first home destination is the place just picked.
        DestinationItem home = DestinationStoreInstance.create(activity).getHomeOrWorkDestinations(DestinationType.HOME).get(0);
        assertEquals("Binnenhof, 2513 AA Den Haag", home.getAddress());
    }

    @Test
    public void linkWithAPlaceNameOpensRouteSelectionToTheFoundPlace() throws Exception {
        // A custom-scheme link with the place name in q, launched the way the system would hand it
        // to the app.
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("talririx://route?q=Museumplein")), 1, false);
        // The name is looked up once the main screen is open; the route screen follows.
        Intent route = run.awaitActivity();
        assertEquals(RouteActivity_.class.getName(), route.getComponent().getClassName());
        activity = (RouteActivity_) run.show(route);
        // Nothing is typed: route selection must already be showing when the screen opens.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof RouteSelectFragment);
        assertEquals("Museumplein, 1071 DJ Amsterdam", ((RouteSelectFragment) shown).destinationItem.getAddress());
    }

    @Test
    public void voiceSearchPutsTheSpokenPlaceInTheFieldAndLooksItUp() throws Exception {
        // Granted before opening, so the mic button may start listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(new Intent());
        ((SearchLayout) activity.findViewById(R.id.txtSearch)).micButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Shadow.extract gives the shadow of the recognizer the mic click created.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The recognizer must have been asked for partial results.
        assertTrue(recognizer.getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Museumplein")));
        // Delivers one recognised phrase as if speech had ended; the screen copies it into the
        // search field.
        recognizer.triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Museumplein", ((SearchLayout) activity.findViewById(R.id.txtSearch)).searchText.getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // Only the item count is awaited, since no row is tapped here.
        await("results", () -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void searchWithoutResultShowsNoResultsView() throws Exception {
        open(new Intent());
        // Text chosen so the server finds nothing.
        type("Qzxwv Nergensstraat");
        View panel = activity.findViewById(R.id.viewNoResults);
        View label = activity.findViewById(R.id.lblNoResults);
        View spinner = activity.findViewById(R.id.progressLoader);
        // First the spinner while the lookup runs, then the no-results label in its place.
        await("no-results label", () -> panel.getVisibility() == View.VISIBLE && label.getVisibility() == View.VISIBLE);
        // The spinner ends up INVISIBLE, not GONE, once the lookup is done.
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        // The adapter is left empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
