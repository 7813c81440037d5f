/*
 * Wraps a calculated Route as a parcelable BaseRoute. The Route constructor copies the name,
 * length, estimated time and traffic delay into the base fields and turns the route geometry into
 * LatLng points. Start point, end point and polylines are all derived from those points on each
 * call. A route rebuilt from a Parcel goes through BaseRoute's Parcel constructor and leaves the
 * route field null.
 */
package nl.talririx.models.data.routes;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.Route;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.models.data.base.BaseRoute;

public final class NavigationRoute extends BaseRoute implements Parcelable {

  public NavigationRoute(Route route) {
    super();
    Intrinsics.checkParameterIsNotNull(route, "route");
    this.route = route;
    String name = route.getName();
    Intrinsics.checkExpressionValueIsNotNull(name, "route.name");
    setName(name);
    // The route length is kept in the timestamp field.
    this.timestamp = route.getLength();
    setDuration((long) route.getEstimatedTime());
    // Traffic delay, only when positive, otherwise 0
    long trafficDelay = 0L;
    // The delay is the estimated time minus the no-traffic estimate, clamped at zero and skipped
    // when that estimate is not positive: 900 and 780 give 120, while 700 and 780 give 0.
    if (route.getEstimatedTimeIgnoringTrafficDelay() > 0) {
      long difference = (long) (route.getEstimatedTime()
          - route.getEstimatedTimeIgnoringTrafficDelay());
      if (difference > 0) {
        trafficDelay = difference;
      }
    }
    // The delay is kept in the lastUpdated field.
    this.lastUpdated = trafficDelay;
    ArrayList<MapCoordinates> geometry = route.getGeometry();
    Intrinsics.checkExpressionValueIsNotNull(geometry, "route.geometry");
    convertGeometry((List<MapCoordinates>) geometry);
  }

  public NavigationRoute(Parcel parcel) {
    super(parcel);
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
  }

  private LatLng startPoint;

  @Override
  public final void setStartPoint(LatLng latLng) {
    this.startPoint = latLng;
  }

  @Override
  public final LatLng getStartPoint() {
    // Returns the first point, or null when there are no points; getEndPoint does the same with
    // the last point.
    return CollectionsKt.firstOrNull(this.points);
  }

  private LatLng endPoint;

  @Override
  public final void setEndPoint(LatLng latLng) {
    this.endPoint = latLng;
  }

  @Override
  public final LatLng getEndPoint() {
    return CollectionsKt.lastOrNull(this.points);
  }

  private List<PolylineOptions> polylines2 = (List<PolylineOptions>)new ArrayList();

  @Override
  public final void setPolylines(List<PolylineOptions> list) {
    Intrinsics.checkParameterIsNotNull(list, "<set-?>");
    this.polylines2 = list;
  }

  @Override
  public final List<PolylineOptions> getPolylines() {
    // Builds a new list holding one polyline through all points on every call.
    PolylineOptions polylineOptions = new PolylineOptions().addAll((Iterable<? extends LatLng>) this.points);
    Intrinsics.checkExpressionValueIsNotNull(polylineOptions, "PolylineOptions().addAll(gpsPath)");
    return CollectionsKt.mutableListOf(new PolylineOptions[]{polylineOptions});
  }

  /**
   * Each coordinate becomes a LatLng with the same latitude and longitude, in the same order.
   */
  private final void convertGeometry(List<MapCoordinates> geometry) {
    List<LatLng> latLngs = new ArrayList<>();
    for (MapCoordinates coordinate : geometry) {
      latLngs.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
    }
    setPoints(latLngs);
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

  /**
   * Android looks up this static CREATOR field to rebuild instances from a Parcel.
   */
  public static final NavigationRouteCreator CREATOR = new NavigationRouteCreator((byte) 0);
  public Route route;
}
