/*
 * Serves MRAID storePicture requests: storePicture shows a non-cancelable confirmation dialog
 * whose message and OK action depend on the requested URL. The screenshot URL copies the window's
 * drawing cache and writes it as a JPEG into the Pictures folder. The photo URL starts a camera
 * activity. Any other URL is downloaded on a background thread into the same folder. Each written
 * file is passed to notifyGallery for media scanning, and each failure or refusal is reported to
 * the ad content as a JavaScript error event through the callback.
 */
package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.adprovider.net.request.http.FollowRedirectHttpRequest;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider.TextResources;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.threading.SafeRunnable;
import com.garvevo.mobilesdk.publisher.view.internal.RichMediaViewCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

/**
 * Contains methods for saving screenshots, downloading pictures and taking photos with camera.
 * Used in MRAID implementation.
 * 
 */
public class PictureSaver {

    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale, used only for screenshots.
     */
    private static final int PICTURE_QUALITY = 90;

    /**
     * storePicture compares the trimmed URL against this and SCREENSHOT_URL exactly and
     * case-sensitively; anything else is treated as a web picture to download.
     */
    private static final String PICTURE_URL = "mraid://photo";

    private static final String SCREENSHOT_URL = "mraid://screenshot";

    /**
     * Computed once at class initialization from the external storage root at that moment, so
     * later mount changes do not alter this path.
     */
    private static final String PICTURES_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Pictures";

    /**
     * The {0} is filled by MessageFormat with a counter, so 3 gives Screenshot3.jpg; numbers use
     * the default locale's grouping, so 1234 gives Screenshot1,234.jpg under an English locale.
     */
    private static final String SCREENSHOT_NAME = "Screenshot{0}.jpg";
    private LocalizedTextsProvider localizedTextsProvider = new LocalizedTextsProvider();

    /**
     * Used only to inject error events into the ad content when saving fails or the user declines.
     */
    RichMediaViewCallback richMediaViewCallback;

    final static SDKLogger LOGGER = SDKLogger.getInstance(PictureSaver.class);

    /**
     * The scanner client reads this field rather than a local, so it refers to whichever
     * connection notifyGallery created most recently.
     */
    MediaScannerConnection mediaScannerConnection;

    /**
     * Instantiates new PictureSaver.
     * 
     * @param richMediaViewCallback
     */
    public PictureSaver(RichMediaViewCallback richMediaViewCallback) {
        super();
        this.richMediaViewCallback = richMediaViewCallback;
    }

    /**
     * Takes a screenshot of the root view of the given view and saves it on device in the Pictures folder.
     * 
     */
    final synchronized void takeScreenShot(View rridv, Context context) throws CannotSavePictureException {
        // The root view is captured, so the screenshot covers the whole window and not just the
        // given view.
        View view = rridv.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // getDrawingCache returns null when the cache could not be built, which aborts before any
        // file is touched.
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            throw new CannotSavePictureException(ErrorCause.UNDEFINED, "Cannot access drawing cache.");
        }

        // The cache is copied because it is destroyed just below, and only the copy survives for
        // compression.
        Bitmap screenshotBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(screenshotBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);

        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        // Storage is checked only after the capture, so the drawing cache is already released when
        // this throws.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new CannotSavePictureException(ErrorCause.UNDEFINED,
                    "Removable storage is not mounted. Cannot save screenshot.");
        }
        initPicturesDir();
        try {
            // Probes names starting at Screenshot1.jpg and stops at the first free one; with
            // Screenshot1.jpg and Screenshot2.jpg present, the result is Screenshot3.jpg.
            String fileName = MessageFormat.format(SCREENSHOT_NAME, 1);
            int screenshotNumber = 1;
            while (new File(PICTURES_FOLDER + "/" + fileName).exists()) {
                fileName = MessageFormat.format(SCREENSHOT_NAME, ++screenshotNumber);
            }
            String picturesFileName = PICTURES_FOLDER + "/" + fileName;
            File outputFile = new File(picturesFileName);

            OutputStream outputStream = new FileOutputStream(outputFile);
            screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, outputStream);
            outputStream.flush();
            outputStream.close();
            // The full path of the new file is handed to the media scanner so gallery apps can
            // list it.
            notifyGallery(context, picturesFileName);
            // postInvalidate schedules a redraw from any thread, after the drawing cache was
            // toggled off.
            view.postInvalidate();
        } catch (Exception e) {
            // Any I/O or formatting failure is wrapped, so callers only handle
            // CannotSavePictureException.
            throw new CannotSavePictureException(ErrorCause.UNDEFINED,
                    "An exception occurred while shooting the screen.", e);
        }
    }

    /**
     * Downloads picture from the given URL and saves it on device in the Pictures folder.
     * 
     * @param pictureUrl the picture's URL
     */
    final void savePictureFromWeb(String pictureUrl, Context context) throws CannotSavePictureException {
        // Called from storePicture's background thread, so this method may block on the network.
        String cardState = Environment.getExternalStorageState();

        if (!cardState.equals(Environment.MEDIA_MOUNTED)) {
            throw new CannotSavePictureException(ErrorCause.UNDEFINED, "External storage not mounted.");
        }

        initPicturesDir();

        try {
            FollowRedirectHttpRequest httpRequest = new FollowRedirectHttpRequest(pictureUrl);
            // The string returned by downloadFile is what the scanner is asked to index.
            notifyGallery(context, httpRequest.downloadFile(PICTURES_FOLDER));

        } catch (Exception e) {
            throw new CannotSavePictureException(ErrorCause.UNDEFINED, "Picture cannot be saved.", e);
        }
    }

    /**
     * A failed mkdirs is not reported here; the following write then throws and is wrapped by the
     * caller's catch.
     */
    private void initPicturesDir() {
        File file = new File(PICTURES_FOLDER);

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * connect is asynchronous. The scan is requested only once onMediaScannerConnected fires, and
     * the connection is closed when onScanCompleted reports back.
     */
    private void notifyGallery(Context context, final String path) {
        MediaScannerConnection.MediaScannerConnectionClient msc = new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onMediaScannerConnected() {
                // A null MIME type lets the scanner infer the type from the file extension.
                mediaScannerConnection.scanFile(path, null);

            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                mediaScannerConnection.disconnect();

            }
        };

        mediaScannerConnection = new MediaScannerConnection(context, msc);
        mediaScannerConnection.connect();
    }

    /**
     * Asks user for permission to save picture.
     * 
     * @param url picture URL as string
     */
    public void storePicture(final String url, final Context context) {

        // A null URL shows no dialog and fires no event.
        if (url != null) {
            AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener okListener = null;
            if (url.trim().equals(SCREENSHOT_URL)) {
                confirmDialogBuilder.setMessage(localizedTextsProvider.getText(context,
                        TextResources.TXT_STORE_SCREENSHOT_ALERT));
                okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The context must be an Activity here, because the content view is
                            // looked up by android.R.id.content.
                            Activity containingActivity = (Activity) context;
                            View rootView = containingActivity.findViewById(android.R.id.content);
                            takeScreenShot(rootView, context);
                        } catch (CannotSavePictureException e) {
                            dialog.dismiss();
                            richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                    "Error occurred.", "storePicture"));
                            LOGGER.e("An exception occurred during storePicture", e);
                        }
                    }
                };
            } else if (url.trim().equals(PICTURE_URL)) {
                confirmDialogBuilder.setMessage(localizedTextsProvider.getText(context,
                        TextResources.TXT_TAKE_PHOTO_ALERT));
                okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Only launches the camera app; this code neither saves nor scans the
                            // resulting photo.
                            takePicture(context);
                        } catch (CannotSavePictureException e) {
                            dialog.dismiss();
                            richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                    "Error occurred.", "storePicture"));
                            LOGGER.e("An exception occurred during storePicture", e);
                        }
                    }
                };
            } else {
                confirmDialogBuilder.setMessage(localizedTextsProvider.getText(context,
                        TextResources.TXT_STORE_PICTURE_ALERT));
                okListener = new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // The download is network I/O, which the platform refuses on the UI
                        // thread this click arrives on, so it runs on its own thread.
                        new Thread(new SafeRunnable() {

                            @Override
                            public void safeRun() {
                                try {
                                    savePictureFromWeb(url, context);
                                } catch (CannotSavePictureException e) {
                                    dialog.dismiss();
                                    richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS(
                                            "Error occurred.", "storePicture"));
                                    LOGGER.e("An exception occurred during storePicture", e);
                                }
                            }
                        }).start();
                    }
                };
            }
            // Every branch above assigns okListener, so the positive button always carries the
            // action that matches the URL.
            confirmDialogBuilder.setPositiveButton(localizedTextsProvider.getText(context, TextResources.TXT_CONFIRM),
                    okListener);
            confirmDialogBuilder.setNegativeButton(localizedTextsProvider.getText(context,
                    TextResources.TXT_DONT_ALLOW), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Declining is reported to the ad content as an error event with the message
                    // Cancelled by user.
                    richMediaViewCallback.injectJavaScript(JavaScriptLibrary.getFireErrorEventJS("Cancelled by user.",
                            "storePicture"));
                    dialog.dismiss();
                }
            });
            // With cancel disabled, back or an outside tap cannot close the dialog, so the user
            // must choose one of the buttons and each choice produces an outcome.
            confirmDialogBuilder.setCancelable(false);
            AlertDialog confirmDialog = confirmDialogBuilder.create();
            confirmDialog.show();
        }
    }

    /**
     * Tries the generic still-image camera action first. If startActivity throws anything, such as
     * when no activity handles the action, it falls back to an explicit camera component. Only a
     * second failure is wrapped and rethrown.
     */
    final void takePicture(Context context) throws CannotSavePictureException {

        try {
            Intent stillImageCamera = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            context.startActivity(stillImageCamera);
        } catch (Throwable t1) {
            try {
                Intent photoCameraIntent = new Intent(Intent.ACTION_VIEW);
                photoCameraIntent.setComponent(new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"));
                context.startActivity(photoCameraIntent);
            } catch (Throwable t2) {
                throw new CannotSavePictureException(ErrorCause.UNDEFINED, "Cannot start camera.", t2);
            }
        }
    }

    /**
     * Thrown whenever it is not possible to save a picture downloaded from the web or a screenshot.
     */
    public static class CannotSavePictureException extends BaseException {

        /**
         * Fixed serialization id for this exception type.
         */
        private static final long serialVersionUID = -3036321071287036244L;

        /**
         * Each constructor passes its arguments unchanged to BaseException, which keeps the
         * ErrorCause alongside the message and any underlying throwable.
         */
        public CannotSavePictureException(ErrorCause cause) {
            super(cause);
        }

        public CannotSavePictureException(ErrorCause cause, String message, Throwable e) {
            super(cause, message, e);
        }

        public CannotSavePictureException(ErrorCause cause, String message) {
            super(cause, message);
        }

        public CannotSavePictureException(ErrorCause cause, Throwable e) {
            super(cause, e);
        }
    }
}
