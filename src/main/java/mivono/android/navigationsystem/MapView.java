package mivono.android.navigationsystem;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//!  Сlass that is responsible for the interaction between the native map engine and Java code
/*!
	Handles map surface events, such as the following:
	<ul>
	<li>surface created and surface destroyed</li>
	<li>direct screen event, such as screen tapping</li>
	<li>application events like when app is started</li>
	</ul>
	Also, it does some additional initialization.
*/  
public final class MapView implements SurfaceHolder.Callback{
	final private NavigationSystem navigationSystem;
	private SurfaceView surfaceView;
	private MapView$MapViewOnTouchListener mapViewOnTouchListener;
	private boolean isOpenGLInitialized=false;
	private boolean isSurfaceCreated=false;
	private boolean isSurfaceInitialized=false;
	private boolean isTiltGestureEnabled = true;
	
	 /** 
	 *	\brief Constructor.
	 *  \param [in] navigationSystem - instance of NavigationSystem class
	 */
	 public MapView(NavigationSystem navigationSystem) {
		super();
		this.navigationSystem = navigationSystem;
	}
	 
	/** 
	 *	\brief Sets surface to map control.
	 *  \param [in] surface - SurfaceView instance that is responsible for the map rendering
	 */	 
	public final void SetSurface(SurfaceView surface)
	{
		// Assigning the same surface again does nothing, so the holder callback and the touch
		// listener are never registered twice.
		if (this.surfaceView == surface)
			return;
		// The old surface is unlinked first: its callback and touch listener are removed, and the
		// engine is told its surface is gone.
		if (this.surfaceView != null)
			DestroySurface();
		this.surfaceView = surface;
		if (this.surfaceView != null)
			this.OnSurfaceChanged();
	}
	
	 /** 
	 *	\brief Checks if surface exists.
	 *  \return \c true if surface exists, otherwise - \c false
	 */
	public final boolean HasSurface()
	{
		return (surfaceView != null);
	}
	
	/** 
	 *	\brief Triggers OpenGL initialization and surface creation.
	 */
	public final void OnApplicationStarted()
	{
		// OpenGL is initialized once per instance; later calls only retry surface setup.
		if (!isOpenGLInitialized)
		{
			navigationSystem.initializeOpenGL();
			isOpenGLInitialized = true;
		}
		// Surface setup runs only once a surface is set, surfaceChanged has fired and OpenGL is
		// initialized, so whichever of these comes last triggers it.
		OnSurfaceCreated();
	}
	
	/** 
	 *	\brief Enables or disables the tilt gesture.
	*/
	public final void SetTiltGestureEnabled(boolean isTiltGestureEnabled)
	{
		this.isTiltGestureEnabled = isTiltGestureEnabled;
		if (this.mapViewOnTouchListener != null)
			this.mapViewOnTouchListener.setTiltGestureEnabled(isTiltGestureEnabled);
	}

	/*!
		\brief Called when new surface is being assigned.
			Adjusts this control with the given surface.
	*/
	private void OnSurfaceChanged()
	{
		surfaceView.setClickable(true);
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);
		
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
		
		mapViewOnTouchListener = new MapView$MapViewOnTouchListener(NavigationSystem.getContext(), navigationSystem);
		mapViewOnTouchListener.setTiltGestureEnabled(isTiltGestureEnabled);
		surfaceView.setOnTouchListener(mapViewOnTouchListener);
				
		// Until the first surfaceChanged, the holder is held at 1x1. surfaceChanged treats that
		// size as a placeholder and hands sizing back to the layout.
		if(!isSurfaceCreated)
		{
			int width = 1;
			int height = 1;
			holder.setFixedSize(width, height);
		}
	}
	
	/*!
		\brief Clears surface.
		
		Unlinks SurfaceView from map engine clearing user interaction 
		and pushing map engine to the level where no further map rendering is possible.
	*/
	private void DestroySurface()
	{
		surfaceView.getHolder().removeCallback(this);
		surfaceView.setOnTouchListener(null);
		isSurfaceInitialized = false;
		isSurfaceCreated = false;
		surfaceView = null;
		
		// The engine is only notified if OpenGL was initialized.
		if (isOpenGLInitialized)
		{
			navigationSystem.onSurfaceDestroyed();
		}
	}
	
	/*!
		\brief Executed on surface creation.
	*/
	private void OnSurfaceCreated()
	{
		if (surfaceView != null && isSurfaceCreated && isOpenGLInitialized) 
		{
			// Protection against duplicated invocation
			if (!isSurfaceInitialized)
			{
				SurfaceHolder holder = surfaceView.getHolder();
				
				// The window size is passed before the surface, so the engine has the dimensions
				// when the surface arrives.
				navigationSystem.setMainWindowSize(holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
				
				navigationSystem.onSurfaceCreated(holder.getSurface());
				isSurfaceInitialized = true;
			}
		}
	}
	
	/**
	 * \brief Called when surface is changed
	 * @param [in] holder - surface holder
	 * @param [in] format - surface format
	 * @param [in] width - width of surface
	 * @param [in] height - height of surface
	 * {@inheritDoc}
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 1x1 is the placeholder set in OnSurfaceChanged, so sizing is returned to the layout.
		if(width == 1 && height == 1)
		{
			holder.setSizeFromLayout();
		}
		
		// The flag must be set before OnSurfaceCreated, which returns early without it.
		isSurfaceCreated = true;
		OnSurfaceCreated();
		
		if (isOpenGLInitialized)
		{
			navigationSystem.setMainWindowSize(width, height);
			navigationSystem.redraw();
		}
	}


	/**
	 * \brief Called when surface is created
	 * @param [in] holder - surface holder
	 * {@inheritDoc}
	 */	
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
    }
	
	/**
	 * \brief Called when surface is destroyed
	 * @param [in] holder - surface holder
	 * {@inheritDoc}
	 */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    	// Clearing both flags lets the next surfaceChanged run the engine surface setup again.
    	isSurfaceCreated = false;
    	isSurfaceInitialized = false;
    	if(isOpenGLInitialized)
    	{
    		navigationSystem.onSurfaceDestroyed();
    	} 
    }

    
}
