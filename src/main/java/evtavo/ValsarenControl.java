/*
 * Abstract API of the navigation engine control. Apart from the static settings holder, every
 * member is abstract, so all behaviour lives in the implementing class. Events reach add/remove
 * listener pairs, asynchronous lookups report through callback objects, and created map items are
 * addressed afterwards by the long ids that the create methods return. The constructors write a
 * static field, so the control constructed last decides what getSettings returns to every caller.
 */
package evtavo;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Pair;
import android.view.SurfaceView;

import evtavo.internal.CameraMovementListener;
import evtavo.speedcameras.NearPoiItemAlerter;
import mivono.android.navigationsystem.NavigationSystem$ImageData;

/**
 * The control of the navigation engine: life cycle, map, positions, routes, guidance and search.
 * NavigationSystem implements it on top of the engine's native library. The types it uses are the
 * ValsarenControl$... classes of this package; ControlInitializationError is the only nested one.
 */
public abstract class ValsarenControl
{
	/**
	 * Why the control could not be initialized
	 */
	public enum ControlInitializationError
	{
		/**
		 * Reported through onControlInitializationFailed of ValsarenControl$ControlEventListener.
		 */
		UnknownError,
		NotEnoughSpace,
		ResourcesCorrupted
	}

	/**
	 * The settings of the control created last; static because the engine keeps one settings store.
	 */
	private static ValsarenSettings settings;

	/**
	 * The settings are the engine's own store, read and written through ValsarenSettings.
	 */
	protected ValsarenControl()
	{
		// Delegates to the other constructor with a new ValsarenSettings, so this form also
		// replaces the static settings.
		this(new ValsarenSettings());
	}

	protected ValsarenControl(ValsarenSettings settings)
	{
		// Overwrites the field shared by all instances: a control created later replaces the
		// settings that an earlier one exposes through getSettings.
		ValsarenControl.settings = settings;
	}

	public static ValsarenSettings getSettings()
	{
		// Returns null until some ValsarenControl subclass has been constructed.
		return settings;
	}

	public abstract void setResourcePath(String resourcePath);
	public abstract void setExternalResourcePath(String externalResourcePath);
	/**
	 * start returns void, so initialization results arrive only through
	 * ValsarenControl$ControlEventListener callbacks.
	 */
	public abstract void start(boolean breakOnErrors);
	public abstract void destroy();
	/**
	 * pause and resume pair with isPaused; pauseGraphics and resumeGraphics further down are a
	 * separate pair.
	 */
	public abstract void pause();
	public abstract void resume();
	public abstract boolean isPaused();
	public abstract void onConfigurationChanged(Configuration newConfig);
	/**
	 * NavigationManager's demo and PositionManager.setCurrentPosition both feed Android Locations
	 * through this method; setCurrentPosition below takes an engine map coordinate instead.
	 */
	public abstract void setLocation(Location location);
	/**
	 * PositionManager turns updates on in startPositionUpdates, after enableGps(false), and off in
	 * stopPositionUpdates.
	 */
	public abstract void setLocationUpdatesEnabled(boolean locationUpdatesEnabled);
	/**
	 * Registration comes in add/remove pairs, and removal is by the same instance; this is why
	 * PositionManager keeps its adapters in a map.
	 */
	public abstract void addControlEventListener(ValsarenControl$ControlEventListener listener);
	public abstract void removeControlEventListener(ValsarenControl$ControlEventListener listener);
	public abstract void addRouteEventsListener(ValsarenControl$RouteEventsListener listener);
	public abstract void removeRouteEventsListener(ValsarenControl$RouteEventsListener listener);
	public abstract void addMapControlEventListener(ValsarenControl$MapControlEventListener listener);
	public abstract void removeMapControlEventListener(ValsarenControl$MapControlEventListener listener);
	public abstract void addNotificationManagerEventListener(ValsarenControl$NotificationManagerEventListener listener);
	public abstract void removeNotificationManagerEventListener(ValsarenControl$NotificationManagerEventListener listener);
	public abstract void addObjectsAheadDetectorEventListener(ValsarenControl$ObjectsAheadDetectorEventListener listener);
	public abstract void removeObjectsAheadDetectorEventListener(ValsarenControl$ObjectsAheadDetectorEventListener listener);
	public abstract void setCurrentPosition(ValsarenControl$MapCoord location);
	/**
	 * The AroundPoint forms of the zoom and rotation setters also take a screen Point.
	 */
	public abstract void setMapZoom(float zoom);
	public abstract void setMapZoomAroundPoint(float zoom, Point screenPoint);
	public abstract void setMapRotation(float rotation);
	public abstract void setMapRotationAroundPoint(float rotation, Point screenPoint);
	public abstract void setMapCenter(ValsarenControl$MapCoord coord);
	public abstract void setMapViewMode3D(boolean enable);
	/**
	 * Sets zoom, rotation angle, center and pitch in one call, where the separate setters would
	 * take four.
	 */
	public abstract void setMapState(float zoom, float angle, ValsarenControl$MapCoord center, float pitch);
	public abstract float getMapZoom();
	public abstract int getMapDetailLevel();
	public abstract float getMapRotation();
	public abstract ValsarenControl$MapCoord getMapCenter();
	/**
	 * screenPointToMapCoord and mapCoordToScreenPoint convert between screen pixels and map
	 * coordinates in opposite directions.
	 */
	public abstract ValsarenControl$MapCoord screenPointToMapCoord(Point point);
	/**
	 * Takes forward and backward tolerances and a ValsarenControl$SnappingType, and returns a
	 * ValsarenControl$SnappingResult object rather than a bare coordinate.
	 */
	public abstract ValsarenControl$SnappingResult snapPositionToRoad(ValsarenControl$MapCoord coord, float forwardTolerance, float backwardTolerance, ValsarenControl$SnappingType type);
	public abstract Point mapCoordToScreenPoint(ValsarenControl$MapCoord coord);
	public abstract ValsarenControl$MapCoord getCurrentPosition();
	public abstract boolean isMapViewMode3D();
	public abstract boolean isMapCurrentlyIn3D();
	public abstract boolean isMapViewSnappedToGps();
	/**
	 * screenPadding is a Rect of padding around the fitted bounds; completion is reported to the
	 * given ValsarenControl$MapAnimationFinishedListener.
	 */
	public abstract void fitBounds(ValsarenControl$MapRectangle bounds, Rect screenPadding, boolean animated, float duration, ValsarenControl$MapAnimationFinishedListener mapAnimationFinishedListener);
	public abstract boolean isCountryMapLoaded(String countryIso3Code, String stateCode);
	public abstract void setSnapToGps(boolean snapToGps);
	/**
	 * The country can be given as an ISO3 code or as a map coordinate; both overloads return a
	 * ValsarenControl$CountryInfo.
	 */
	public abstract ValsarenControl$CountryInfo getCountryInfo(String countryIso3Code);
	public abstract ValsarenControl$CountryInfo getCountryInfo(ValsarenControl$MapCoord coord);
	/**
	 * The lookup methods return void and deliver their results through callback objects, while
	 * getCountryAndStateCode and getAddressAtLocation answer directly.
	 */
	public abstract void startAddressLookup(ValsarenControl$AddressLookupCallback callback, String query, ValsarenControl$MapCoord focus);
	/**
	 * POI lookup adds category ids, a maximum distance in meters and a result limit to the query
	 * and focus.
	 */
	public abstract void startPoiLookup(ValsarenControl$PoiLookupCallback callback, String query, int[] catIds, ValsarenControl$MapCoord focus, double maxDistanceInMeters, int limit);
	public abstract void getFullPoiInfo(ValsarenControl$PoiItem poi, ValsarenControl$FullPoiInfoCallback callback);
	public abstract void startReverseLookup(ValsarenControl$ReverseLookupCallback callback, ValsarenControl$MapCoord coord);
	public abstract Pair<String, String> getCountryAndStateCode(ValsarenControl$MapCoord coord);
	public abstract ValsarenControl$Address getAddressAtLocation(ValsarenControl$MapCoord coord);
	public abstract ValsarenControl$PoiItemsArray getPoiItemsAtScreenPosition(Point screenPoint);
	public abstract ValsarenControl$PoiItemsArray getPoiItemsAtLocation(ValsarenControl$MapCoord location, double radius);
	public abstract ValsarenControl$NavigationInfo getNavigationInfo();
	/**
	 * The makeRouteFromGpsPosition overloads differ only in whether routeType and
	 * calculateAlternatives are passed; addRoutesFromGpsPosition takes the same coords and a
	 * routeType.
	 */
	public abstract void makeRoute(ValsarenControl$MapCoord[] coords);
	public abstract void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords);
	public abstract void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType);
	public abstract void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, boolean calculateAlternatives);
	public abstract void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType, boolean calculateAlternatives);
	public abstract void addRoutesFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType);
	/**
	 * Each create method returns a long id. That id is what the marker setters,
	 * setItemOnMapZLevel, setItemOnMapHidden, the polyline edits and deleteItemsOnMap take, and
	 * what the user-marker callbacks report.
	 */
	public abstract long createImageOnMap(String file, ValsarenControl$MapCoord[] corners);
	public abstract long createPolylineOnMap(int color, float lineWidth, ValsarenControl$MapCoord[] points);
	public abstract long createTexturedPolylineOnMap(String fileName, float lineWidth, ValsarenControl$MapCoord[] points);
	/**
	 * The marker image comes as a file name or a Drawable; the clickable flag is what the
	 * doSearchOnlyClickable option of the marker queries filters on.
	 */
	public abstract long createMarkerOnMap(String fileName, ValsarenControl$MapCoord location, float heightOffset, float anchorX, boolean clickable);
	public abstract long createMarkerOnMap(Drawable drawable, ValsarenControl$MapCoord location, float heightOffset, float anchorX, boolean clickable);
	public abstract void setMarkerPosition(long markerId, ValsarenControl$MapCoord location);
	public abstract long createDirectedMarkerOnMap(Drawable drawable, ValsarenControl$MapCoord location, float heightOffset, float anchorX, float angleDegAngle, boolean clickable);
	public abstract long createDirectedMarkerOnMap(String fileName, ValsarenControl$MapCoord location, float heightOffset, float anchorX, float angleDegAngle, boolean clickable);
	public abstract void setMarkerHeading(long markerId, float angleDegAngle);
	/**
	 * Deletes several map items at once, each given by the id its create method returned.
	 */
	public abstract void deleteItemsOnMap(long[] itemsId);
	/**
	 * Finds a marker id either at a screen point or at a map location within a radius.
	 */
	public abstract long getMarkerIdAtScreenPosition(Point screenPoint, boolean doSearchOnlyClickable);
	public abstract long getMarkerIdAtLocation(ValsarenControl$MapCoord location, double radius, boolean doSearchOnlyClickable);
	public abstract void setMarkerImage(long markerId, Drawable image, float heightOffset, float anchorX);
	public abstract void setMarkerImage(long markerId, String fileName, float heightOffset, float anchorX);
	public abstract void setMarkerClickable(long markerId, boolean clickable);
	public abstract void setItemOnMapZLevel(long itemId, float zLevel);
	/**
	 * Edits a created polyline at index positions; getPolylineSize reports its current size,
	 * against which those positions are checked by the caller.
	 */
	public abstract void insertPointsToPolyline(long id, int insertPosition, ValsarenControl$MapCoord[] points);
	public abstract void removePointsFromPolyline(long id, int startPosition, int positionsCount);
	public abstract int getPolylineSize(long id);
	public abstract void addItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener listener);
	public abstract void removeItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener listener);
	public abstract void addOnRouteEventListener(ValsarenControl$OnRouteEventListener listener);
	public abstract void removeOnRouteEventListener(ValsarenControl$OnRouteEventListener listener);
	public abstract void addHudEventsListener(ValsarenControl$HudEventsListener listener);
	public abstract void removeHudEventsListener(ValsarenControl$HudEventsListener listener);
	public abstract void addTrafficJamOnRouteEventListener(ValsarenControl$TrafficJamOnRouteEventListener listener);
	public abstract void removeTrafficJamOnRouteEventListener(ValsarenControl$TrafficJamOnRouteEventListener listener);
	public abstract void addRenderingCompletedListener(ValsarenControl$RenderingCompletedListener listener);
	public abstract void removeRenderingCompletedListener(ValsarenControl$RenderingCompletedListener listener);
	public abstract void setTrafficJamOnRouteBitmapSize(int width, int height, int lineWidthInPixels);
	public abstract ValsarenControl$DirectionList getDirectionList();
	public abstract ValsarenControl$RouteNumberScheme getRouteNumberScheme(ValsarenControl$RouteNumberSchemeType schemeType);
	/**
	 * Both methods act on the calculation started by makeRoute or one of its variants.
	 */
	public abstract void cancelRouteCalculation();
	public abstract ValsarenControl$RouteCalculationStatus getRouteCalculationStatus();
	/**
	 * Routes are addressed by index: getRoutesCount gives the range, getCurrentRouteIndex the
	 * selected route, and getRouteInfo, getRoutePolyline, selectRoute and applyRoute take such an
	 * index.
	 */
	public abstract ValsarenControl$RouteInfo getRouteInfo(int routeIndex);
	public abstract void addAudioEventListener(ValsarenControl$AudioEventListener listener);
	public abstract void removeAudioEventListener(ValsarenControl$AudioEventListener listener);
	/**
	 * With text output selected, guidance text goes to the ValsarenControl$GuidanceCallback
	 * installed by setTextGuidanceCallback.
	 */
	public abstract void setGuidanceOutput(ValsarenControl$GuidanceOutput type);
	public abstract void setTextGuidanceCallback(ValsarenControl$GuidanceCallback callback);
	public abstract void addPoiEventListener(ValsarenControl$PoiEventListener listener);
	public abstract void removePoiEventListener(ValsarenControl$PoiEventListener listener);
	/**
	 * PositionManager registers its ListenerAdapter here and through addMapControlEventListener,
	 * and removes it from both.
	 */
	public abstract void addGpsStatusListener(ValsarenControl$GpsStatusListener listener);
	public abstract void removeGpsStatusListener(ValsarenControl$GpsStatusListener listener);
	public abstract ValsarenControl$GpsStatus getGpsStatus();
	public abstract void throwNativeException(String message);
	/**
	 * The format methods take a value, its units, a language string and a
	 * ValsarenControl$UnitFormatWidth, and return text; the time-period form has an abbreviated
	 * flag instead of units.
	 */
	public abstract String formatSpeed(double speed, ValsarenControl$SpeedUnits units, String language, ValsarenControl$UnitFormatWidth width);
	public abstract String formatDistance(double distance, ValsarenControl$DistanceUnits units, String language, ValsarenControl$UnitFormatWidth width);
	public abstract ValsarenControl$FormattedTimePeriod formatTimePeriodForPronouncing(double seconds, String language, boolean abbreviated);
	public abstract double getDistanceToSafetyCameraAlert();
	public abstract void enableRerouting(boolean enable);
	public abstract boolean isReroutingEnabled();
	/**
	 * This is the engine's own demo; NavigationManager's demo is separate and replays a route by
	 * calling setLocation itself.
	 */
	public abstract boolean isDemoRouteActive();
	public abstract void startDemoRoute();
	public abstract void stopDemoRoute();
	public abstract String getUniqueID();
	public abstract void clearMapCacheOnDisk();
	public abstract boolean doesCountryUseMetricSystem(String iso3CountryCode);
	public abstract void setUserDataPath(String userDataPath);
	public abstract void applyRoute(int alternativeRouteIndex);
	public abstract void skipRoute();
	public abstract void clearAlternativeRoutes();
	public abstract void clearRoute();
	public abstract String getDownloadedProductsPath();
	public abstract void setDownloadedProductsPath(String dir);
	public abstract String getCurrentMapScheme();
	public abstract String[] getAvailableMapSchemes();
	public abstract void loadMapScheme(String schemeName);
	public abstract boolean isMapUpdateTestModeEnabled();
	public abstract void selectRoute(int routeIndex);
	public abstract void setSkipRouteByTrafficTime(float percents);
	public abstract void setSkipRouteByTrafficLength(float percents);
	public abstract void setUrlForTrafficServer(String url);
	public abstract int getRoutesCount();
	public abstract int getCurrentRouteIndex();
	public abstract ValsarenControl$MapRectangle getAlternativeRouteBounds(int alternativeRouteIndex);
	public abstract NearPoiItemAlerter getSpeedCameraAlerter();
	public abstract ValsarenControl$MapCoord[] getRoutePolyline(int routeIndex);
	public abstract ValsarenControl$MapRectangle getBoundsOfTheRestOfTheRoute();
	public abstract ValsarenControl$MapCoord getRouteMarkerLocationOnTheRestOfTheRoute();
	public abstract ValsarenControl$MapRectangle getRouteBounds();
	public abstract void setDrawAlternativeRoutesEnabled(boolean enable);
	public abstract void setDrawRouteEnabled(boolean enable);
	public abstract void setTextToSpeechLocale(String iso639Locale);
	public abstract ValsarenControl$MapRectangle getBounds(ValsarenControl$MapCoord[] locations);
	public abstract boolean isRouteCreated();
	public abstract String[] getSupportedTextToSpeechLocales();
	/**
	 * forGuidance is the only option, and PositionManager passes false; disableGps is the
	 * counterpart.
	 */
	public abstract void enableGps(boolean forGuidance);
	public abstract void disableGps();
	public abstract void setSurfaceView(SurfaceView surfaceView);
	public abstract void pauseGraphics();
	public abstract void resumeGraphics();
	public abstract void setMapCenter(ValsarenControl$MapCoord coord, boolean disableSnap);
	public abstract float getMapPitch();
	public abstract void setMapPitch(float pitch);
	public abstract float getMinZoomLevel();
	public abstract float getMaxZoomLevel();
	public abstract Point getScreenDpi();
	public abstract void setScreenDpi(Point screenDpi);
	/**
	 * Each gesture option has a getter and setter pair of the same name.
	 */
	public abstract boolean getPanningGestureEnabled();
	public abstract void setPanningGestureEnabled(boolean panningEnabled);
	public abstract boolean getRotationGestureEnabled();
	public abstract void setRotationGestureEnabled(boolean rotationEnabled);
	public abstract boolean getZoomGestureEnabled();
	public abstract void setZoomGestureEnabled(boolean zoomEnabled);
	public abstract boolean getTiltGestureEnabled();
	public abstract void setTiltGestureEnabled(boolean tiltEnabled);
	public abstract boolean getZoomOnDoubleTapEnabled();
	public abstract void setZoomOnDoubleTapEnabled(boolean zoomOnDoubleTapEnabled);
	public abstract boolean getZoomOnTwoFingerTapEnabled();
	public abstract void setZoomOnTwoFingerTapEnabled(boolean zoomOnTwoFingerTapEnabled);
	/**
	 * CameraMovementListener comes from evtavo.internal, unlike the other listener types here,
	 * which are ValsarenControl$ classes.
	 */
	public abstract void addCameraMovementListener(CameraMovementListener listener);
	public abstract void removeCameraMovementListener(CameraMovementListener listener);
	/**
	 * Returns an id like the other create methods but takes no image; the setMarkerImage overloads
	 * attach one by that id.
	 */
	public abstract long createDummyMarkerOnMap(ValsarenControl$MapCoord location, float angleDegAngle, boolean clickable);
	public abstract void setMarkerImage(long markerId, NavigationSystem$ImageData image, float heightOffset, float anchorX);
	public abstract void setItemOnMapHidden(long itemId, boolean isHidden);
	/**
	 * Change the color and width of a created polyline, addressed by its id.
	 */
	public abstract void setPolylineColor(long id, int color);
	public abstract void setPolylineWidth(long id, float lineWidth);
}
