package nl.talririx.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import localserver.LocalServer;
import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.controllers.activities.settings.SettingsFlitspaalActivity_;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.fmcore.data.BitEncoder;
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

    /** Another driver adds a speed cam on the app service. */
    private static void addSpeedCam(double lat, double lon) throws Exception {
        String query = "addSpeedcam&deviceid=other&lat=" + lat + "&long=" + lon + "&type_id=2&country_code=nl";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/app-service?q=" + BitEncoder.toBitString(query)).openConnection();
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void speedCamsNearTheDriverAreMarkedOnTheManagementMap() throws Exception {
        LocalServer.start();
        addSpeedCam(52.1600, 4.4900);
        addSpeedCam(51.0000, 5.5000);
        AppPreferences.setBoolean(app(), AppPreferences.finishedTutorial1, Boolean.TRUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart start = new AppStart().launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 2, false);
        fix(52.1650, 4.5000);
        run(20);

        Intent intent = SettingsActivity_.createBuilder(app()).setFirstSettingsScreen(8).get();
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        MapFragment mapFragment = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MapFragment) mapFragment = (MapFragment) fragment;
        }
        run(10);
        // The driver zooms in on the map.
        ViewGroup zoom = settings.findViewById(R.id.zoomButtons);
        zoom.getChildAt(0).performClick();
        run(10);
        GoogleMap map = mapFragment.getMapHolder().map;
        Marker cam = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle() != null) {
                assertTrue("only the cam near the driver", cam == null);
                cam = marker;
            }
        }
        assertEquals(52.16, cam.getPosition().latitude, 1e-6);
        assertEquals(4.49, cam.getPosition().longitude, 1e-6);

        // The driver taps the cam and mutes it; the list of muted cams then shows it.
        mapFragment.getMapHolder().onMarkerClick(cam);
        MenuItem mute = settings.getRightMenu().findItem(R.id.dempen);
        assertTrue(mute.isVisible());
        System.out.println("MENU size=" + settings.getRightMenu().size());
        { View icon = mute.getActionView().findViewById(R.id.imageView); java.lang.reflect.Field li = View.class.getDeclaredField("mListenerInfo"); li.setAccessible(true); Object info = li.get(icon); java.lang.reflect.Field oc = info.getClass().getDeclaredField("mOnClickListener"); oc.setAccessible(true); Object l = oc.get(info); System.out.println("LISTENER " + l.getClass());
          for (java.lang.reflect.Field ff : l.getClass().getDeclaredFields()) { ff.setAccessible(true); System.out.println("   " + ff.getName() + "=" + ff.get(l)); Runnable r = (Runnable) ff.get(l); try { r.run(); } catch (Throwable t) { System.out.println("   RUN THREW " + t); t.printStackTrace(System.out); } System.out.println("   AFTER RUN " + AppPreferences.getString(app(), AppPreferences.flitspaalFilterId)); } }
        System.out.println("ICON listener=" + mute.getActionView().findViewById(R.id.imageView).hasOnClickListeners());
        mute.getActionView().findViewById(R.id.imageView).performClick();
        run(2);
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) { System.out.println("FRAG " + f.getClass().getName());
            Class<?> c = f.getClass(); java.lang.reflect.Field fl = null; while (fl == null && c != null) { try { fl = c.getDeclaredField("mapManager"); } catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
            if (fl != null) { fl.setAccessible(true); Object mm = fl.get(f); System.out.println("  MM " + mm + " report=" + ((nl.talririx.managers.details.ReportDetailsController) mm).report); } }
        System.out.println("PREF-BEFORE-DIRECT " + AppPreferences.getString(app(), AppPreferences.flitspaalFilterId));
        System.out.println("SPLIT " + nl.talririx.util.DeviceIdentifiers.splitTildeList("") + " join=" + nl.talririx.util.DeviceIdentifiers.joinTildeList(new java.util.ArrayList<>(java.util.Arrays.asList("-1"))));
        nl.talririx.fmcore.data.model.reports.BaseReport rep = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) { Class<?> c = f.getClass(); java.lang.reflect.Field fl = null; while (fl == null && c != null) { try { fl = c.getDeclaredField("mapManager"); } catch (NoSuchFieldException e) { c = c.getSuperclass(); } } if (fl != null) { fl.setAccessible(true); rep = ((nl.talririx.managers.details.ReportDetailsController) fl.get(f)).report; } }
        System.out.println("REP class=" + rep.getClass() + " reportable=" + nl.talririx.fmcore.data.model.reports.SpeedCam.Companion.isSpeedCamReportable(app(), (nl.talririx.fmcore.data.model.reports.SpeedCam) rep) + " toasts=" + org.robolectric.shadows.ShadowToast.shownToastCount());
        System.out.println("MUTED " + AppPreferences.getString(app(), AppPreferences.flitspaalFilterId) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Activity muted = Robolectric.buildActivity(SettingsFlitspaalActivity_.class, SettingsFlitspaalActivity_.createBuilder(app()).setListType(2).get()).setup().get();
        RecyclerView list = muted.findViewById(R.id.flitspaalRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, muted.findViewById(R.id.flitspalenOverlay).getVisibility());
    }
}
