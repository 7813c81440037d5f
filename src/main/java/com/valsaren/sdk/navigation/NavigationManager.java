/*
 * Simulates driving a route for demos. A Runnable on the main-thread Handler interpolates a
 * position on the current polyline segment, hands it to ValsarenControl.setLocation and advances
 * by speed times the step interval. It then reposts itself every second until it hands over the
 * final point. demoStep is the state shared with stopDemoRoute, and startDemoRoute calls
 * stopDemoRoute first, so only one chain of steps is ever queued.
 */
package com.valsaren.sdk.navigation;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.Route;

import java.util.List;

import evtavo.ValsarenControl;

/**
 * Manager for navigation: a demo route drives along a route at its estimated speed and hands the
 * positions to the navigation system once a second, as the position source would.
 */
public final class NavigationManager {
    /**
     * The step interval also sets the distance covered per step: speed × 1000 ms / 1000 gives
     * speed meters.
     */
    private static final long DEMO_STEP_MILLIS = 1000L;

    private final ValsarenControl navigationSystem;
    /**
     * Bound to the main looper, so every demo step runs on the main thread, whichever thread
     * started the demo.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the queued step, or null when no demo runs. The runnable clears it itself after
     * handing over the destination.
     */
    private Runnable demoStep;

    public NavigationManager(ValsarenControl navigationSystem) {
        this.navigationSystem = navigationSystem;
    }

    /**
     * Replaces a running demo. A route with fewer than two points gives no demo.
     */
    public final void startDemoRoute(Route route) {
        // Cancelling first keeps an older chain of steps from feeding positions alongside the new
        // one.
        stopDemoRoute();
        final List<MapCoordinates> geometry = route.getGeometry();
        // With fewer than two points there is no segment to interpolate, so no step is posted.
        if (geometry == null || geometry.size() < 2) {
            return;
        }
        // Meters per second from the route's own length and time; 50 km/h when it has no time.
        final float speed = route.getEstimatedTime() > 0 ? (float) route.getLength() / route.getEstimatedTime() : 13.9f;
        // Example for the speed above: a length of 12000 m and an estimated time of 600 s give 20
        // m/s, so each step moves 20 m along the polyline.
        demoStep = new Runnable() {
            // Runnable state kept across reposts: the index of the current segment's start point
            // and the meters already driven into that segment.
            int segment = 0;
            double metersIntoSegment = 0;

            @Override
            public void run() {
                // segment is always below size - 1 here, because the run ends as soon as segment
                // reaches size - 1, so segment + 1 is a valid index.
                MapCoordinates from = geometry.get(segment);
                MapCoordinates to = geometry.get(segment + 1);
                float[] distanceAndBearing = new float[2];
                // distanceBetween writes the distance in meters to [0] and the initial bearing in
                // degrees, between -180 and 180, to [1].
                Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), distanceAndBearing);
                // Linear factor along the segment, capped at 1; a zero-length segment places the
                // position on its end point. Example: 30 m into a 120 m segment gives 0.25.
                double fraction = distanceAndBearing[0] > 0 ? Math.min(1.0, metersIntoSegment / distanceAndBearing[0]) : 1.0;
                Location location = new Location("demo");
                location.setLatitude(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * fraction);
                location.setLongitude(from.getLongitude() + (to.getLongitude() - from.getLongitude()) * fraction);
                // Maps the -180..180 bearing to 0..360; for example, -90 becomes 270.
                location.setBearing((distanceAndBearing[1] + 360f) % 360f);
                location.setSpeed(speed);
                location.setAccuracy(5f);
                location.setTime(System.currentTimeMillis());
                navigationSystem.setLocation(location);

                // Advance along the polyline, moving on to the next segments as they are used up.
                metersIntoSegment += speed * DEMO_STEP_MILLIS / 1000.0;
                // Carries leftover meters into the following segments, so one step can pass
                // several short segments. Example: 25 m into a 10 m segment that is followed by a
                // 40 m segment leaves 15 m into the 40 m one.
                while (segment < geometry.size() - 1) {
                    MapCoordinates a = geometry.get(segment);
                    MapCoordinates b = geometry.get(segment + 1);
                    Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), distanceAndBearing);
                    // The comparison is <=, so reaching the end of a segment exactly keeps the
                    // position on that segment; only a strict overrun moves on.
                    if (metersIntoSegment <= distanceAndBearing[0]) {
                        break;
                    }
                    metersIntoSegment -= distanceAndBearing[0];
                    segment++;
                }
                // Every segment is used up, so the final point is handed over and the step does
                // not repost itself.
                if (segment >= geometry.size() - 1) {
                    // The last position handed over is the destination itself.
                    MapCoordinates end = geometry.get(geometry.size() - 1);
                    // The copy of the last fix carries over its bearing, speed, accuracy and time;
                    // only the coordinates change to the end point.
                    Location last = new Location(location);
                    last.setLatitude(end.getLatitude());
                    last.setLongitude(end.getLongitude());
                    navigationSystem.setLocation(last);
                    // With demoStep cleared, a later stopDemoRoute has nothing to remove and does
                    // nothing.
                    demoStep = null;
                    return;
                }
                // Reposts the same runnable, so the next step continues from the segment and
                // meters reached here.
                handler.postDelayed(this, DEMO_STEP_MILLIS);
            }
        };
        // The first step runs on the next pass of the main loop, without the one-second delay.
        handler.post(demoStep);
    }

    public final void stopDemoRoute() {
        if (demoStep != null) {
            handler.removeCallbacks(demoStep);
            demoStep = null;
        }
    }
}
