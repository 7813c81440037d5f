package evtavo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import mivono.android.navigationsystem.MapViewHelper;

/**
 * Use MapView in your application to display the map.
 * To create a MapView from within your xml layout/ui file, use the tag "<view>" as in the following example:
 * <pre>
 * {@code<view class="evtavo.MapView"
 *      android:id="@+id/testMapView"
 *      android:padding="5dp"
 *      android:layout_width="fill_parent"
 *      android:layout_height="fill_parent" />}
 * </pre>
 * The activity which displays the view has to override all life cycle methods as in the following example:
 * <pre>
 * {@code@Override
 * public void onCreate(final Bundle savedInstanceState)
 * {
 * ValsarenControl control = ...;
 *	mapView = (MapView)findViewById(R.id.testMapView);
 *	mapView.onCreate();
 *	mapView.setValsarenControl(control);
 * }
 * @Override
 * protected void onResume()
 * {
 * 	super.onResume();
 * 	mapView.onResume();
 * }
 * protected void onPause()
 * {
 * 	super.onPause();
 * 	mapView.onPause();
 * }
 * protected void onDestroy()
 * {
 * 	super.onDestroy();
 * 	mapView.onDestroy();
 * }}
 * </pre>
 */
public final class MapView extends FrameLayout
{
	private final SurfaceView surfaceView;
	
	private ValsarenControl valsarenControl;
	
	/**
	 * @see FrameLayout
	 */
	public MapView(Context context)
	{
		this(context, null);
	}

	/**
	 * @see FrameLayout
	 */
	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// The surface is created once and is final, so getSurfaceView always returns the same
		// instance.
		surfaceView = new SurfaceView(context);
		addView(surfaceView);
	}
	
	/**
	 * Sets the ValsarenControl instance to be used with this map.
	 * @param valsarenControl ValsarenControl instance.
	 */
	public final void setValsarenControl(final ValsarenControl valsarenControl)
	{
		// Makes no lifecycle call itself. The control is used from the next onStart, onStop or
		// onResume.
		this.valsarenControl = valsarenControl;
	}

	/**
	 * Wrapper method to handle the life cycle of the MapView.
	 */
	public final void onCreate()
	{
	
	}

	/**
	 * Wrapper method to handle the life cycle of the MapView.
	 */
	public final void onDestroy()
	{
		
	}
	
	public final void onStart()
	{
		// The view does not call these itself. The hosting activity must forward onStart, onStop
		// and onResume.
		MapViewHelper.onStart(valsarenControl, surfaceView);
	}
	
	public final void onStop()
	{
		MapViewHelper.onStop(valsarenControl, surfaceView);
	}
	
	/**
	 * Wrapper method to handle the life cycle of the MapView.
	 */
	public final void onPause()
	{
		
	}

	/**
	 * Wrapper method to handle the life cycle of the MapView.
	 */
	public final void onResume()
	{
		// Passes valsarenControl unchanged, which is null if setValsarenControl has not been called.
		MapViewHelper.onResume(valsarenControl, surfaceView);
	}
	
	public final SurfaceView getSurfaceView()
	{
		return surfaceView;
	}	
}
