/*
 * A parcelable BaseRoute whose duration shrinks with progress: the stored estimate is scaled by
 * the current location's distance from the end, relative to its distance from both ends. Equality
 * compares only the point lists.
 */
package nl.talririx.models.data.routes.google;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.data.base.BaseRoute;

public final class GoogleRoute extends BaseRoute implements Parcelable {

  public GoogleRoute(Parcel parcel) {
    super(parcel);
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
  }

  private long estimatedDuration;

  @Override
  public final void setDuration(long duration) {
    estimatedDuration = duration;
  }

  @Override
  public final long getDuration() {
    Location location = LocationState.getLocation();
    LatLng startPoint = getStartPoint();
    // A missing start or end point counts as a distance of 0.
    float start = startPoint != null ? LocationUtilsKt.toLocation(startPoint).distanceTo(location) : 0f;
    LatLng endPoint = getEndPoint();
    float end = endPoint != null ? LocationUtilsKt.toLocation(endPoint).distanceTo(location) : 0f;
    // The share of the route still ahead: 3000 m from the start and 1000 m from the end give 0.25,
    // so an estimate of 600 returns 150; if both distances are 0, the result is NaN and the cast
    // returns 0.
    float rest = end / (start + end);
    return (long) ((float) estimatedDuration * rest);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj != null && (obj instanceof GoogleRoute)) {
      return Intrinsics.areEqual(points, ((GoogleRoute)obj).points);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return super.hashCode();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    Intrinsics.checkParameterIsNotNull(dest, "dest");
    super.writeToParcel(dest, flags);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public static final GoogleRouteCreator CREATOR = new GoogleRouteCreator((byte) 0);
}
