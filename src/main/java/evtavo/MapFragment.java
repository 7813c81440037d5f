package evtavo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import mivono.android.navigationsystem.MapViewHelper;

/**
 * Map fragment used for map visualization.
 * A ValsarenControl instance is needed for the map to work.
 * Activity which is hosting MapFragment must implement MapFragmentContainer to provide ValsarenControl instance.
 * <pre>
 * {@code
 *     public class TestActivity extends Activity implements MapFragmentContainer
 *         private ValsarenControl valsarenControl;
 *         public ValsarenControl getValsarenControl()
 *         {
 *             return valsarenControl;
 *         }
 *  }
 *  </pre>
 * <pre>
 * {@code
 * <fragment
 *      class="evtavo.MapFragment"
 *      android:id="@+id/mapFragment"
 *      android:padding="5dp"
 *      android:layout_width="fill_parent"
 *      android:layout_height="fill_parent" />}
 * </pre>
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class MapFragment extends Fragment
{
	private SurfaceView surfaceView;
	private MapFragmentContainer container;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
    public final View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
	{
		// A new surface is made on every onCreateView and handed to MapViewHelper in onStart,
		// onStop and onResume.
		surfaceView = new SurfaceView(getActivity());
		return surfaceView;
	}
	
	/**
	 * Stores the hosting activity as MapFragmentContainer to fetch ValsarenControl instance.
	 */
	@Override
    public final void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        
        // Checks the host when the fragment is attached and names the missing interface, so the
        // error does not appear later at first use.
        try {
            // Keep the hosting activity as the provider of the ValsarenControl instance
            container = (MapFragmentContainer) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement MapFragmentContainer");
        }
    }
	
	@Override
	public final void onDetach()
    {
        super.onDetach();
        // Drops the reference to the detached activity. After this, getValsarenControl returns null.
        container = null;
    }

	@Override
	public final void onStart()
	{
		super.onStart();
		
		// The control may be null, either when the fragment is detached or when the container
		// returns none. MapViewHelper receives it unchanged.
		MapViewHelper.onStart(getValsarenControl(), surfaceView);
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		
		MapViewHelper.onStop(getValsarenControl(), surfaceView);
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		MapViewHelper.onResume(getValsarenControl(), surfaceView);
	}
	
	private ValsarenControl getValsarenControl()
	{
		// Null whenever no container is attached.
		return container != null ? container.getValsarenControl() : null;
	}
}
