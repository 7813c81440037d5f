package evtavo;

import android.graphics.Bitmap;

/**
 * Events when traffic updated in GL mode
 *
 */
public interface ValsarenControl$TrafficJamOnRouteEventListener 
{
	/**
	 * Occurs when traffic updated
	 * @param trafficBitmap
	 */
	public void onBitmapUpdated(Bitmap trafficBitmap);

}
