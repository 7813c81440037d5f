/*
 * Implements the internal SDK interface in three ways. It delegates rendering to the
 * NavigationSystem singleton, forwards map-manager calls by reflection, and binds the remaining
 * methods to native code. The native object is created in the constructor, and its pointer is
 * handed to NativePointerHolder. Each reflective call reads the private mapManagerPrivate field
 * from the SDK's MapManager and invokes a declared method on that object by name and parameter
 * type.
 */
package com.valsaren.sdk.internal;

import android.content.Context;
import android.view.Surface;

import com.valsaren.sdk.Sdk;
import com.valsaren.sdk.map.CameraPosition;
import com.valsaren.sdk.map.MapManager;
import com.valsaren.sdk.map.MapView;

import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class PrivateSdkImpl extends NativePointerHolder implements PrivateSdk {

	private static native long create();


	private PrivateSdkImpl() {
		// The handle returned by create() is held by the superclass and later passed back to the
		// native destroy method.
		super(create());
	}

	@Override
	public void setMapRenderSurface(Surface surface, int STUB_WIDTH, int stubHeight) {
		NavigationSystem.getInstance().setMapRenderSurface(surface, STUB_WIDTH, stubHeight);
	}

	@Override
	public void setCameraPosition(CameraPosition cameraPosition) {
		// A reflection failure is printed and swallowed, so the caller gets no signal that the
		// camera did not move. getDeclaredMethod only finds methods declared on the object's own
		// class.
		try {
			Object privateMapManager = getPrivateMapManager();
			Method method = privateMapManager.getClass().getDeclaredMethod("moveCamera", CameraPosition.class);
			method.setAccessible(true);
			method.invoke(privateMapManager, cameraPosition);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void setFollowGpsPosition(boolean followGpsPosition) {
		// As with the camera call, failures are printed and ignored.
		try {
			Object privateMapManager = getPrivateMapManager();
			Method method = privateMapManager.getClass().getDeclaredMethod("setFollowGpsPosition", boolean.class);
			method.setAccessible(true);
			method.invoke(privateMapManager, followGpsPosition);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void setFollowGpsDirection(boolean followGpsDirection) {
		try {
			Object privateMapManager = getPrivateMapManager();
			Method method = privateMapManager.getClass().getDeclaredMethod("setFollowGpsDirection", boolean.class);
			method.setAccessible(true);
			method.invoke(privateMapManager, followGpsDirection);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void loadMapScheme(String mapSchemeFilePath) {
		// If the scheme cannot be loaded through reflection, the error is only printed.
		try {
			Object privateMapManager = getPrivateMapManager();
			Method method = privateMapManager.getClass().getDeclaredMethod("loadMapScheme", String.class);
			method.setAccessible(true);
			method.invoke(privateMapManager, mapSchemeFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	// Creates a MapView bound to the SDK's private map manager via reflection
	@Override
	public MapView createDummyMapView(Context context) {
		try {
			MapView mapView = new MapView(context);
			Class<MapView> mapViewClass = MapView.class;
			// A nested class is looked up by its binary name, with '$' separating outer and inner
			// classes.
			Class<?> mapManagerPrivateClass = Class.forName("com.valsaren.sdk.map.MapManager$MapManagerPrivate");
			Method method = mapViewClass.getDeclaredMethod("setMapManager", mapManagerPrivateClass);
			method.setAccessible(true);
			method.invoke(mapView, mapManagerPrivateClass.cast(getPrivateMapManager()));
			return mapView;
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other reflective methods, a failure here is rethrown as an unchecked
			// exception that carries only the message, not the original cause.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * The field is looked up and made accessible on every call, with nothing cached.
	 */
	private Object getPrivateMapManager() throws IllegalAccessException, NoSuchFieldException {
		Field field = MapManager.class.getDeclaredField("mapManagerPrivate");
		field.setAccessible(true);
		return field.get(Sdk.getInstance().getMapManager());
	}

	@Override
	public native void addListener(PrivateSdk.Listener listener);

	/**
	 * Receives the handle created in the constructor so the native side can release it.
	 */
	@Override
	public native void destroy(long nativePointer);

	@Override
	public native String getTrackerInitializationUrl();

	@Override
	public native String getTrackerUid();

	@Override
	public native boolean isMoving();

	@Override
	public native boolean isPublishingGpsPositions();

	@Override
	public native void publishGpsPositions();

	@Override
	public native void removeListener(PrivateSdk.Listener listener);

	@Override
	public native void setScreenDpi(float screenDpiX, float screenDpiY);

	@Override
	public native void setTrackerInitializationUrl(String trackerInitializationUrl);
}
