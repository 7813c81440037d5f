/*
 * Starts a map marker glide from its current position to a target. It captures the start time, the
 * start position and an ease-in/ease-out curve, then posts one MarkerMoveTask that schedules every
 * later frame itself.
 */
package nl.talririx.markeranimation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.geo.GeoInterpolator;

public final class MarkerAnimator {
   public static final MarkerAnimator INSTANCE = new MarkerAnimator();

   private MarkerAnimator() {
   }

   public static void animateMarker(Marker marker, LatLng finalPosition, GeoInterpolator latLngInterpolator) {
      Intrinsics.checkParameterIsNotNull(marker, "marker");
      Intrinsics.checkParameterIsNotNull(finalPosition, "finalPosition");
      Intrinsics.checkParameterIsNotNull(latLngInterpolator, "latLngInterpolator");
      LatLng position = marker.getPosition();
      // The no-argument Handler binds to the calling thread's Looper, so the caller needs one, and
      // every frame then runs on that thread.
      Handler handler = new Handler();
      long uptimeMillis = SystemClock.uptimeMillis();
      AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
      handler.post((Runnable)(new MarkerMoveTask(uptimeMillis, interpolator, marker, latLngInterpolator, position, finalPosition, handler)));
   }
}
