/*
 * Converts values between the public SDK types and the native ValsarenControl and ValsarenSettings
 * types, one static method per direction and type. Enum values with no explicit match fall back to
 * a default rather than throwing.
 */
package com.valsaren.sdk.internal;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.common.MapRectangle;
import com.valsaren.sdk.common.Place;
import com.valsaren.sdk.positioning.GpsStatus;
import com.valsaren.sdk.routecalculation.RoutingOptimization;

import java.util.List;

import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;
import evtavo.ValsarenControl$GpsStatus;
import evtavo.ValsarenControl$MapCoord;
import evtavo.ValsarenControl$MapRectangle;
import evtavo.ValsarenSettings$RouteOptimization;

/**
 * Static conversions between the public SDK types and the native ValsarenControl and ValsarenSettings
 * types.
 */
public class Converters {

  public static GpsStatus ConvertGpsStatus(ValsarenControl$GpsStatus gpsStatus) {
    switch (gpsStatus) {
      case On:
        return GpsStatus.OK;

      case NoSignal:
        return GpsStatus.NO_SIGNAL;

      case Off:
        return GpsStatus.OFF;

      // Any status other than On or NoSignal is reported as OFF.
      default:
        return GpsStatus.OFF;
    }
  }

  public static MapCoordinates ConvertMapCoordinates(ValsarenControl$MapCoord mapCoord) {
    return new MapCoordinates(mapCoord.lat, mapCoord.lon);
  }

  /**
   * Arguments go longitude first, then latitude. This is the reverse of the order used when
   * reading a native coordinate above.
   */
  public static ValsarenControl$MapCoord ConvertMapCoordinates(MapCoordinates mapCoord) {
    return new ValsarenControl$MapCoord(mapCoord.getLongitude(), mapCoord.getLatitude());
  }

  public static MapRectangle ConvertMapRectangle(ValsarenControl$MapRectangle mapRectangle) {
    // The top-left corner takes the maximum latitude and the minimum longitude. The bottom-right
    // corner takes the minimum latitude and the maximum longitude.
    return new MapRectangle(
        new MapCoordinates(mapRectangle.maxLat, mapRectangle.minLon),
        new MapCoordinates(mapRectangle.minLat, mapRectangle.maxLon));
  }

  public static ValsarenControl$MapRectangle ConvertMapRectangle(MapRectangle mapRectangle) {
    MapCoordinates topLeft = mapRectangle.getTopLeft();
    MapCoordinates bottomRight = mapRectangle.getBottomRight();

    // Arguments go in the order min longitude, min latitude, max longitude, max latitude. This
    // mirrors the mapping in the overload above.
    return new ValsarenControl$MapRectangle(topLeft.getLongitude(), bottomRight.getLatitude(),
        bottomRight.getLongitude(), topLeft.getLatitude());
  }

  public static ValsarenSettings$RouteOptimization ConvertRouteOptimization(RoutingOptimization routingOptimization) {
    switch (routingOptimization) {
      case FASTEST:
        return ValsarenSettings$RouteOptimization.Fastest;

      case EASIEST:
        return ValsarenSettings$RouteOptimization.Easy;

      case ECONOMICAL:
        return ValsarenSettings$RouteOptimization.Economical;

      case SHORTEST:
        return ValsarenSettings$RouteOptimization.Shortest;

      // Any value not listed falls back to Fastest.
      default:
        return ValsarenSettings$RouteOptimization.Fastest;
    }
  }

  /**
   * Returns one entry per place, in list order. An empty list yields an empty array.
   */
  public static MapCoordinates[] GetMapCoordinatesFromPlaces(List<Place> places) {
    MapCoordinates[] coordsList = new MapCoordinates[places.size()];
    for (int i = 0; i < coordsList.length; ++i) {
      coordsList[i] = places.get(i).getCoordinates();
    }

    return coordsList;
  }

}
