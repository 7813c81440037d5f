package evtavo;

import android.graphics.Bitmap;

/**
 * Has a single method, so it can be implemented as a lambda.
 */
public interface ValsarenPrivateApi$ScreenshotCallback
	{
		/**
		 * Callback for returning bitmap resulting in ValsarenPrivateApi.makeScreenshot() call.
		 * @param bitmap Bitmap.
		 */
		public void onMakeScreenshot(Bitmap bitmap);
	}
