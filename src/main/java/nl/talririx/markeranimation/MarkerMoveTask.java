/*
 * Runs one animation frame: it moves a marker, then reposts itself on the same Handler until a
 * fixed duration has passed. Each run works out progress from the time since startTime, not from a
 * frame count, so late or skipped frames don't slow the animation down.
 */
package nl.talririx.markeranimation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.geo.GeoInterpolator;

public final class MarkerMoveTask implements Runnable {
   final long startTime;
   final float duration;
   final AccelerateDecelerateInterpolator interpolator;
   final Marker marker;
   final GeoInterpolator latLngInterpolator;
   final LatLng startPosition;
   final LatLng endPosition;
   final Handler handler;

   MarkerMoveTask(long startTime, AccelerateDecelerateInterpolator interpolator, Marker marker, GeoInterpolator latLngInterpolator, LatLng startPosition, LatLng endPosition, Handler handler) {
      this.startTime = startTime;
      // Fixed at 150 ms whatever the caller wants; with 16 ms reposts that comes to about ten runs
      // in all.
      this.duration = 150.0F;
      this.interpolator = interpolator;
      this.marker = marker;
      this.latLngInterpolator = latLngInterpolator;
      this.startPosition = startPosition;
      this.endPosition = endPosition;
      this.handler = handler;
   }

   @Override
   public final void run() {
      float elapsedFraction = (float)(SystemClock.uptimeMillis() - this.startTime) / this.duration;
      // Example: 75 ms after the start the fraction is 0.5, and this curve also gives 0.5; near
      // both ends it moves slower than linear time.
      float interpolation = this.interpolator.getInterpolation(elapsedFraction);
      Marker marker = this.marker;
      GeoInterpolator latLngInterpolator = this.latLngInterpolator;
      LatLng startPosition = this.startPosition;
      Intrinsics.checkExpressionValueIsNotNull(startPosition, "startPosition");
      marker.setPosition(latLngInterpolator.interpolate(interpolation, startPosition, this.endPosition));
      // Repost every 16 ms until the animation time has passed
      if(elapsedFraction < 1.0F) {
         this.handler.postDelayed((Runnable)this, 16L);
      }

   }
}
