package nl.talririx.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valsaren.sdk.map.GeoMarker;
import com.valsaren.sdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.controllers.activities.settings.SettingsFlitspaalActivity_;
import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.controllers.fragments.map.ValsarenMapFragment;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.managers.queue.QueueManager;
import nl.talririx.managers.speed.SpeedMonitor;
import nl.talririx.managers.speed.SpeedType;
import nl.talririx.managers.speed.SpeedUpdate;
import nl.talririx.models.data.information.InformationItem;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.models.bus.RouteSuggestionBusProvider;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.trip.PointOfInterest;
import nl.talririx.views.RouteSuggestionView;
import nl.talririx.controllers.activities.route.RouteActivity_;
import nl.talririx.controllers.bottomsheets.route.RouteSheet;
import nl.talririx.views.alerts.v2.map.MapActivateAlertContainerView;
import nl.talririx.views.alerts.v2.map.MapActivateAlertView;
import nl.talririx.views.alerts.v2.map.MapAlertView;
import nl.talririx.views.alerts.v2.map.MapAlertViewAhead;
import nl.talririx.models.types.Priority;
import nl.talririx.models.types.RouteHint;
import nl.talririx.session.RouteActiveState;
import nl.talririx.viewholder.ViewHolderFactory;
import nl.talririx.views.settings.SettingsNormalLayout;
import nl.talririx.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's views as its screens inflate them, each showing what it is given. Each test starts the app anew. */
@RunWith(FreshAppRunner.class)
public class ViewsTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the app's background work and its main thread run for a while of real and app time. */
    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    private static void fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher past the walkthrough; the splash waits for launch tasks on background threads. */
    private static Activity launch() throws Exception {
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        AppPreferences.setBoolean(app(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart run = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1, false);
        long until = System.currentTimeMillis() + 60_000;
        while (run.started.isEmpty() && System.currentTimeMillis() < until) {
            run.awaitActivity();
            Thread.sleep(50);
        }
        return run.show(run.started.get(0));
    }

    /** Launches the app, opens the reports list from its tab and selects the page at that index. */
    private static Activity openReportsPage(int index) throws Exception {
        Activity main = launch();
        run(10);
        main.findViewById(R.id.tabList).performClick();
        ((TabLayout) main.findViewById(R.id.reportsTabLayout)).getTabAt(index).select();
        run(10);
        return main;
    }

    /** Another driver adds a speed cam on the app service. */
    private static void addSpeedCam(double lat, double lon) throws Exception {
        appService("addSpeedcam&deviceid=other&lat=" + lat + "&long=" + lon + "&type_id=2&country_code=nl");
    }

    /** Another driver's call on the app service. */
    private static void appService(String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/app-service?q=" + BitEncoder.toBitString(query)).openConnection();
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void speedCamsNearTheDriverAreMarkedOnTheManagementMapAndAMutedOneIsListed() throws Exception {
        LocalServer.start();
        addSpeedCam(52.1600, 4.4900);
        addSpeedCam(52.1700, 4.5100);
        addSpeedCam(51.0000, 5.5000);
        launch();
        fix(52.1650, 4.5000);
        run(20);

        Intent intent = SettingsActivity_.createBuilder(app()).setFirstSettingsScreen(8).get();
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        MapFragment mapFragment = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MapFragment) mapFragment = (MapFragment) fragment;
        }
        // Without any camera move, each cam near the driver has its marker.
        run(10);
        GoogleMap map = mapFragment.getMapHolder().map;
        ArrayList<Marker> cams = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle() != null) cams.add(marker);
        }
        assertEquals("only the cams near the driver", 2, cams.size());
        Marker cam = cams.get(0).getPosition().latitude < 52.165 ? cams.get(0) : cams.get(1);
        assertEquals(52.16, cam.getPosition().latitude, 1e-6);
        assertEquals(4.49, cam.getPosition().longitude, 1e-6);

        // The driver taps the cam and mutes it; the list of muted cams then shows it.
        mapFragment.getMapHolder().onMarkerClick(cam);
        run(2);
        MenuItem mute = settings.getRightMenu().findItem(R.id.dempen);
        assertTrue(mute.isVisible());
        mute.getActionView().findViewById(R.id.imageView).performClick();
        run(2);
        Activity muted = Robolectric.buildActivity(SettingsFlitspaalActivity_.class, SettingsFlitspaalActivity_.createBuilder(app()).setListType(2).get()).setup().get();
        RecyclerView list = muted.findViewById(R.id.flitspaalRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, muted.findViewById(R.id.flitspalenOverlay).getVisibility());
    }

    private static void post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestProperty("Authorization", "test");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(BitEncoder.toBitString(body).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void reportsTabListsTheServersReportUnderItsTabInTheOrderOfTheResource() throws Exception {
        LocalServer.start();
        // Another driver reports road works on the A4 near Leiden.
        post("/reports-prod", "{\"user\":{\"uid\":\"other\"},\"report\":{\"type_id\":1,\"latitude\":52.1650,\"longitude\":4.5000,\"country_code\":\"nl\",\"bearing1\":200}}");
        Activity main = launch();
        fix(52.1700, 4.5100);
        run(30);
        main.findViewById(R.id.tabList).performClick();

        // The tabs follow reports_tab_order; road works counts the report.
        TabLayout tabs = main.findViewById(R.id.reportsTabLayout);
        int[] titles = {R.string.all_reports, R.string.common_speed_traps, R.string.common_traffic_jams, R.string.common_incidents,
                R.string.road_works, R.string.travel_times, R.string.traffic_map};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertTrue(tabs.getTabAt(i).getText().toString().startsWith(main.getString(titles[i])));
        }
        assertEquals(main.getString(R.string.road_works) + "(1)", tabs.getTabAt(4).getText().toString());
        tabs.getTabAt(4).select();
        run(2);
        ViewPager pages = main.findViewById(R.id.reportsViewPager);
        assertEquals(4, pages.getCurrentItem());
        String roadWorks = texts(pages.getChildAt(4));
        assertTrue(roadWorks, roadWorks.contains("A4|") && roadWorks.contains("Leiden|"));
    }

    @Test
    public void travelTimesPageGaugeIsRedrawnAtTheJamLengthItIsGiven() throws Exception {
        // A server anew, without the slow traffic that other tests post.
        LocalServer.stop();
        LocalServer.start();
        Activity main = openReportsPage(5);

        // No jam on the Belgian roads: the gauge asks to be redrawn, empty, its 36 px pointer centred on the left edge.
        Barometer gauge = find(main.findViewById(R.id.reportsViewPager), Barometer.class);
        assertTrue(shadowOf(gauge).wasInvalidated());
        Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
        gauge.onDraw(canvas);
        assertTrue(shadowOf(canvas).getDescription().endsWith(" at (-18,9)"));
    }

    @Test
    public void trafficMapPageShowsTheTrafficLayerAboveItsZoomThreshold() throws Exception {
        LocalServer.start();
        Activity main = openReportsPage(6);

        // The page opens on Belgium at zoom 7.1 with the traffic tiles of the supported country over the map.
        ViewPager pages = main.findViewById(R.id.reportsViewPager);
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(6);
        GoogleMap map = ((MapFragment) page.getChildFragmentManager().getFragments().get(0)).getMapHolder().map;
        assertEquals(1, map.getTileOverlays().size());
        assertTrue(map.getTileOverlays().get(0).isVisible());

        // Zoomed out below 7 the traffic tiles are hidden; refresh draws them anew.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 6f));
        run(2);
        assertTrue(!map.getTileOverlays().get(0).isVisible());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 8f));
        run(2);
        page.getView().findViewById(R.id.refreshButton).performClick();
        assertEquals(1, map.getTileOverlays().size());
        assertTrue(map.getTileOverlays().get(0).isVisible());
    }

    @Test
    public void weatherCardShowsTheQueuedWarningWithItsDayAndNightIcon() {
        // The weather launch task queues a cold-weather warning; the main screen shows it when it comes up.
        ArrayList<InformationItem> warnings = new ArrayList<>();
        warnings.add(new InformationItem(Priority.HIGH, RouteHint.COLD_WEATHER));
        QueueManager.FACTORY.getInstance(app()).enqueueEntries(warnings);
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        AppPreferences.setBoolean(app(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
        Activity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WeatherWarningView card = main.findViewById(R.id.weatherWarningView);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(main.getString(R.string.weather_slipperiness_warning), ((TextView) card.findViewById(R.id.weatherWarningTitle)).getText().toString());
        ImageView icon = card.findViewById(R.id.weatherWarningIcon);
        assertEquals(R.drawable.ic_snow_warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
        NightmodeBusProvider.getNightmodeBus().post(Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_snow_warning_night, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The card counts down and slides away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(card.getVisibility() != View.VISIBLE);
    }

    @Test
    public void routeSuggestionCardOffersTheRouteToWorkWhenWorkIsThePredictedDestination() throws Exception {
        LocalServer.start();
        AppStart.destination(app(), DestinationType.HOME, 52.0907, 5.1214);
        AppStart.destination(app(), DestinationType.WORK, 52.0880, 5.1080);
        // The launch queues the route suggestion; the card shows once a destination is predicted.
        Activity main = launch();
        fix(52.0907, 5.1214);
        RouteSuggestionView card = main.findViewById(R.id.routeSuggestionView);
        // Earlier trips leaving here at this hour predict work, as the prediction service posts it.
        RouteSuggestionBusProvider.getDestinationPredictionBus().post(new PointOfInterest(1, AppStart.fix(52.0880, 5.1080), 100));
        for (int i = 0; i < 50 && !card.routeReady; i++) run(1);
        run(5);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(main.getString(R.string.common_work), ((TextView) card.findViewById(R.id.routeSuggestionDestinationTv)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.routeSuggestionETATvShimmer).getVisibility());
        assertTrue(((TextView) card.findViewById(R.id.routeSuggestionETATv)).getText().length() > 0);

        // A tap on the card starts the route.
        long now = SystemClock.uptimeMillis();
        card.getTouchTarget().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.getTouchTarget().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(RouteActiveState.isActive());
    }

    @Test
    public void settingsRowsUsersAheadAndSpeedSignShowWhatTheyAreGiven() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout screen = new LinearLayout(host);
        host.setContentView(screen);

        SettingsNormalLayout toggle = new SettingsNormalLayout(host, "Toggle", "textWithSwitch");
        SettingsNormalLayout choice = new SettingsNormalLayout(host, "Choice", "textWithCheck");
        SettingsNormalLayout link = new SettingsNormalLayout(host, "Link", "textWithDescription");
        screen.addView(toggle);
        screen.addView(choice);
        screen.addView(link);
        assertEquals("Toggle", ((TextView) toggle.findViewById(R.id.txtPrimary)).getText().toString());
        assertEquals(View.VISIBLE, toggle.switchOnOff.getVisibility());
        assertEquals(View.GONE, toggle.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.checked).getVisibility());
        choice.showChecked();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.checked).getVisibility());
        link.setSecondaryText(null);
        link.setDescription("About %s");
        assertEquals("About " + host.getString(R.string.app_name), ((TextView) link.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals(View.VISIBLE, link.findViewById(R.id.layoutDescription).getVisibility());
        link.setDescription(null);
        assertEquals(View.GONE, link.findViewById(R.id.layoutDescription).getVisibility());

        // The users-ahead row of the dashboard list follows the count the road info service posts.
        View usersAhead = ViewHolderFactory.createViewHolder(screen, 224).itemView;
        screen.addView(usersAhead);
        TextView count = usersAhead.findViewById(R.id.usersAhead);
        RoadBuses.getBusUsersAhead().post(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.users_ahead, "3"), count.getText().toString());
        RoadBuses.getBusUsersAhead().post(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.one_user_ahead), count.getText().toString());
        RoadBuses.getBusUsersAhead().post(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", count.getText().toString());

        // The max-speed sign shows a known limit and keeps its place without one.
        MaxSpeedTextView sign = new MaxSpeedTextView(host);
        screen.addView(sign);
        SpeedMonitor monitor = new SpeedMonitor();
        sign.updateMaxSpeed(new SpeedUpdate(monitor, SpeedType.MAX_SPEED, 120, host));
        assertEquals("120", sign.getText().toString());
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.updateMaxSpeed(new SpeedUpdate(monitor, SpeedType.MAX_SPEED, null, host));
        assertEquals(View.INVISIBLE, sign.getVisibility());
    }

    /** The first view of the type in the screen's tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        return type.cast(AppStart.find(view, type::isInstance));
    }

    @Test
    public void routeBarOnTheMapSearchesAndWhileTheRouteRunsShowsTimeLeftTheNextDirectionAndTheSheetSharingTheDestination() throws Exception {
        LocalServer.start();
        Activity main = launch();
        // North of the Museumplein in Amsterdam, on the map tab: the route bar offers the route search.
        fix(52.3700, 4.8900);
        main.findViewById(R.id.tabMap).performClick();
        RouteView bar = find(main.getWindow().getDecorView(), RouteView.class);
        bar.findViewById(R.id.routeStart).performClick();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!RouteActivity_.class.getName().equals(started.getComponent().getClassName()));
        Activity search = Robolectric.buildActivity(RouteActivity_.class, started).setup().get();
        ((SearchLayout) search.findViewById(R.id.txtSearch)).searchText.setText("Museumplein");
        RecyclerView results = search.findViewById(R.id.list);
        for (int i = 0; i < 100 && !texts(results).contains("Museumplein, 1071 DJ Amsterdam"); i++) run(1);
        for (int i = 0; i < results.getChildCount(); i++) {
            if (texts(results.getChildAt(i)).contains("Museumplein")) results.getChildAt(i).performClick();
        }
        // The route is calculated, then started from its button; the route screen closes.
        for (int i = 0; i < 100 && !search.isFinishing(); i++) {
            run(1);
            search.findViewById(R.id.startRouteButton).performClick();
        }
        run(5);

        // The bar shows the time left; once guidance runs, a fix on the way shows the next direction.
        assertTrue(((TextView) bar.findViewById(R.id.routeTimeLeft)).getText().toString().matches("\\d+:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(AppStart.fix(52.3650, 4.8860));
        run(10);
        NavigationDirectionLayout direction = find(main.getWindow().getDecorView(), NavigationDirectionLayout.class);
        assertEquals(View.VISIBLE, direction.getVisibility());
        assertTrue(((TextView) direction.findViewById(R.id.directionDistance)).getText().length() > 0);

        // A tap on the bar opens the route sheet, which names the destination and shares it.
        bar.findViewById(R.id.containerRouteActive).performClick();
        run(2);
        Dialog sheet = null;
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RouteSheet) sheet = ((RouteSheet) fragment).getDialog();
        }
        assertEquals("Museumplein, 1071 DJ Amsterdam", ((TextView) sheet.findViewById(R.id.txtSubtitle)).getText().toString());
        sheet.findViewById(R.id.btnShareEta).performClick();
        Intent share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            run(1);
            share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("On my way to Museumplein, 1071 DJ Amsterdam, arriving at "));
    }

    @Test
    public void averageSpeedSectionBeingDrivenStandsAsAnActiveAlertOnTheMainMap() throws Exception {
        LocalServer.start();
        Activity main = launch();
        main.findViewById(R.id.tabMap).performClick();
        // Southbound on the E19 north of Antwerp, inside the section km 30 to 40, at 120 km/h.
        for (int i = 0; i < 10; i++) {
            Location fix = AppStart.fix(51.2250 - i * 0.0015, 4.46665 - i * 0.0016);
            fix.setBearing(215f);
            fix.setSpeed(33f);
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            run(5);
        }
        ViewGroup alerts = find(main.getWindow().getDecorView(), MapActivateAlertContainerView.class);
        assertEquals(View.VISIBLE, alerts.getVisibility());
        assertTrue(alerts.getChildAt(0) instanceof MapActivateAlertView);

        // The alert banner at the top of the map goes away with an upward swipe, not with one slanting slowly down.
        View banner = main.findViewById(R.id.mapAlertView);
        float height = main.getResources().getDimension(R.dimen.map_alert_view_height_with_shadow);
        swipe(banner, 50, height * 0.1f, height * 0.9f);
        assertEquals(1, alerts.getChildCount());
        swipe(banner, 0, height * 0.9f, -height * 20);
        assertEquals(0, alerts.getChildCount());
    }

    /** A finger's swipe in 100 ms over the view, dx to the side and from one height in it to another, through the screen's touch dispatch. */
    private static void swipe(View view, float dx, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, action, at[0] + view.getWidth() / 2f + dx * i / 5, at[1] + from + (to - from) * i / 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speedCamRatedOnTheMapKeepsItsThanksAndTheCamAfterItStaysAlerted() throws Exception {
        LocalServer.start();
        // Two cams 400 m apart on the E40 east of Ghent: a speed cam, then a red-light cam.
        appService("addSpeedcam&deviceid=other&lat=50.99634&long=3.85099&type_id=2&country_code=be");
        appService("addSpeedcam&deviceid=other&lat=50.99587324&long=3.85605634&type_id=39&country_code=be");
        Activity main = launch();
        main.findViewById(R.id.tabMap).performClick();
        View banner = find(main.getWindow().getDecorView(), MapAlertView.class);
        View ahead = find(main.getWindow().getDecorView(), MapAlertViewAhead.class);
        View verify = ahead.findViewById(R.id.verifyContainer);
        // East at 90 km/h, a fix every 25 m: past the first cam the banner asks whether it is still there, and the
        // driver says yes; the thanks stay on the next fix. At the red-light cam, more than 8 s on, it is still alerted.
        int rated = -1;
        for (int i = 0; i < 35; i++) {
            Location fix = AppStart.fix(50.99730986 - i * 0.0000422535, 3.84408451 + i * 0.00035211268);
            fix.setBearing(100.8f);
            fix.setSpeed(25f);
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            run(5);
            if (rated < 0 && banner.getVisibility() == View.VISIBLE && verify.getVisibility() == View.VISIBLE) {
                ahead.findViewById(R.id.verifyYesButton).performClick();
                rated = i;
            } else if (rated >= 0 && i == rated + 1) {
                assertEquals(View.GONE, verify.getVisibility());
                assertEquals(View.VISIBLE, ahead.findViewById(R.id.thanksContainer).getVisibility());
            }
        }
        assertTrue("the first cam was offered for rating", rated >= 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void announcementNearbyShowsOnTheMapAndItsLinkOpensItsPageInTheWebView() throws Exception {
        LocalServer.start();
        Activity main = launch();
        // Driving north about 100 m before the Brussels service office: the main screen turns to the map and shows its card.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(AppStart.fix(50.8391, 4.3600));
        View link = main.findViewById(R.id.lbaButton);
        for (int i = 0; i < 50 && !link.isShown(); i++) run(1);
        assertTrue(link.isShown());

        // Its link opens the office's page on the server in the app's web view.
        link.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebviewActivity_.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.wvContent)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8765/lba-page/brussel", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Service office Brussel</h1>"));
        }
    }

    @Test
    public void mainMapMarksEachReportNearTheDriver() throws Exception {
        LocalServer.start();
        // Other drivers' reports on the E19 north of Antwerp: a trap that was at km 36 (now a police hotspot), a speed
        // trap at km 8, an incident, road works, a speed cam and slow traffic; the average-speed section km 30 to 40.
        appService("reportFlitser&snelweg=E19&hmpaal=36&richting=2&deviceid=other");
        appService("rateSpeedtrap&flitserid=t1&rate=off&deviceid=other");
        appService("reportFlitser&snelweg=E19&hmpaal=8&richting=1&deviceid=other");
        post("/reports-prod", "{\"user\":{\"uid\":\"other\"},\"report\":{\"type_id\":4,\"latitude\":51.41778,\"longitude\":4.62824,\"country_code\":\"be\"}}");
        post("/reports-prod", "{\"user\":{\"uid\":\"other\"},\"report\":{\"type_id\":1,\"latitude\":51.30,\"longitude\":4.55,\"country_code\":\"be\"}}");
        appService("addSpeedcam&deviceid=other&lat=51.43518&long=4.63549&type_id=2&country_code=be");
        String slow = "{\"y\":%s,\"x\":4.63%s,\"h\":15,\"s\":20}";
        post("/fcd/be", "data={\"sid\":\"other\",\"i\":[" + String.format(slow, "51.44388", "912") + "," + String.format(slow, "51.43953", "731") + ","
                + String.format(slow, "51.43518", "549") + "," + String.format(slow, "51.43083", "368") + "]}");
        PreferenceKeys.fmProHotspotsEnabled.setBoolean(app(), true);
        // What the report cache publishes for Belgium, kind by kind.
        List<List<? extends BaseReport>> kinds = new ArrayList<>(Collections.nCopies(6, List.of()));
        ReportCacheKeys.getSpeedTrapCache().subscribe(map -> kinds.set(0, map.getOrDefault(1, List.of())));
        ReportCacheKeys.getTrafficJamCache().subscribe(map -> kinds.set(1, map.getOrDefault(1, List.of())));
        ReportCacheKeys.getIncidentCache().subscribe(map -> kinds.set(2, map.getOrDefault(1, List.of())));
        ReportCacheKeys.getRoadWorkCache().subscribe(map -> kinds.set(3, map.getOrDefault(1, List.of())));
        ReportCacheKeys.getAvgSpeedCheckCache().subscribe(map -> kinds.set(4, map.getOrDefault(1, List.of())));
        ReportCacheKeys.getPoliceHotspotCache().subscribe(map -> kinds.set(5, map.getOrDefault(1, List.of())));
        Activity main = launch();
        Location driver = AppStart.fix(51.4200, 4.6290);
        fix(driver.getLatitude(), driver.getLongitude());
        main.findViewById(R.id.tabMap).performClick();

        // The map follows the driver: each report of each kind within 30 km has its marker, and so has the speed cam.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        MapView map = ((ValsarenMapFragment) page.getChildFragmentManager().getFragments().get(0)).mapView;
        Field objects = MapView.class.getDeclaredField("geoObjects");
        objects.setAccessible(true);
        List<Location> wanted = new ArrayList<>();
        List<GeoMarker> markers = new ArrayList<>();
        for (int i = 0; i < 100 && (wanted.size() < 7 || markers.size() < wanted.size()); i++) {
            run(1);
            wanted.clear();
            wanted.add(AppStart.fix(51.43518, 4.63549));
            for (List<? extends BaseReport> reports : kinds) {
                for (BaseReport report : reports) {
                    if (report.getLocation().distanceTo(driver) < 30_000) wanted.add(report.getLocation());
                }
            }
            markers.clear();
            for (Object object : ((Map<?, ?>) objects.get(map)).values()) {
                for (Location report : wanted) {
                    if (object instanceof GeoMarker && Math.abs(((GeoMarker) object).getCoordinates().getLatitude() - report.getLatitude()) < 1e-6
                            && Math.abs(((GeoMarker) object).getCoordinates().getLongitude() - report.getLongitude()) < 1e-6) markers.add((GeoMarker) object);
                }
            }
        }
        assertEquals("one report of each kind and the cam", 7, wanted.size());
        assertEquals(wanted.size(), markers.size());
    }
}
