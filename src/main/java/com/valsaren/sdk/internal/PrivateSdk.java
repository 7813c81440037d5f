/*
 * Declares the internal SDK surface: map rendering setup, camera and GPS-follow control, map
 * scheme loading, and tracker and GPS publishing state. A nested Listener receives publish
 * results, tracker id changes and moving start and stop events. createDummyMapView returns a
 * MapView for the caller's Context.
 */
package com.valsaren.sdk.internal;

import android.content.Context;
import android.view.Surface;

import com.valsaren.sdk.map.CameraPosition;
import com.valsaren.sdk.map.MapView;

public interface PrivateSdk {
	public interface Listener {
		public void onPublishGpsPositionsFinished(boolean succeeded);

		public void onTrackerUidUpdated(String trackerUid);

		public void onMovingStarted();

		public void onMovingStopped();
	}


	public void setMapRenderSurface(Surface surface, int width, int height);

	public void setScreenDpi(float screenDpiX, float screenDpiY);

	public void setCameraPosition(CameraPosition cameraPosition);

	public void setFollowGpsPosition(boolean followGpsPosition);

	public void setFollowGpsDirection(boolean followGpsDirection);

	public void loadMapScheme(String mapSchemeFilePath);

	public void addListener(PrivateSdk.Listener listener);

	public void removeListener(PrivateSdk.Listener listener);

	public void setTrackerInitializationUrl(String trackerInitializationUrl);

	public String getTrackerUid();

	public String getTrackerInitializationUrl();

	public void publishGpsPositions();

	public boolean isPublishingGpsPositions();

	public boolean isMoving();

	public MapView createDummyMapView(Context context);
}
