/*
 * Drives the profile-picture flow. showPictureDialog reads the current account image, builds a
 * choice list that depends on whether a picture and a Facebook id exist, and reports the chosen
 * source to a listener. requestPictureChange then acts on that source once write storage
 * permission is granted. Delete and Facebook are handled inline, gallery and camera go through
 * fragment activity results, and onPictureActivityResult uploads a returned bitmap. Each path that
 * sets or clears the picture ends in uploadProfilePicture, which crops to a square, scales and
 * saves on the current account. Base64 helpers convert bitmaps to and from JPEG text.
 */
package nl.talririx.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Executors;

import kotlin.Unit;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.request.result.StringResultCallback;
import nl.talririx.views.nightmode.NightmodeCircleImageView;

public final class ProfilePictureHelper {

    /**
     * The camera path sets this to the file the capture intent writes to, and
     * deletePendingPictureFile reads it.
     */
    public static Uri pendingPictureUri;

    public static void showPictureDialog(final Context context, final PictureSourceListener listener) {

        // The callback runs synchronously inside fetchProfilePicture, so the dialog opens before
        // this method returns.
        fetchProfilePicture(context, new ProfilePictureCallback() {
            @Override
            public void onGetProfilePicture(Bitmap bitmap) {
                showEditDialog(context, listener, bitmap);
            }
        });
    }

    private static void showEditDialog(final Context context, final PictureSourceListener listener, Bitmap bitmap) {
        // An option gets a row index only when it is shown, and ix hands out the next index. For
        // example, with a picture but no Facebook id, delete is 0, Facebook stays -1, library is 1
        // and camera is 2.
        int ix = 0;
        boolean hasProfilePic = bitmap != null;
        int deleteCurrent = -1;
        int fromFacebook = -1;
        int pickFromLibrary = -1;
        int takeAPicture = -1;

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.dialog_list_item);

        if (hasProfilePic) {
            deleteCurrent = ix++;
            arrayAdapter.add(context.getString(R.string.delete_current_picture));
        }


        // The Facebook option appears only when a Facebook id is stored, the same id the
        // FROM_FACEBOOK path reads later.
        if (!TextUtils.isEmpty(AppPreferences.getString(context, AppPreferences.fmProFacebookId))) {
            fromFacebook = ix++;
            arrayAdapter.add(context.getString(R.string.profile_pic_fb));
        }

        pickFromLibrary = ix++;
        arrayAdapter.add(context.getString(R.string.pick_from_library));

        takeAPicture = ix++;
        arrayAdapter.add(context.getString(R.string.take_picture));


        // These copies are needed because the lambda below can capture only effectively final
        // locals.
        final int finalDeleteCurrent = deleteCurrent;
        final int finalFromFacebook = fromFacebook;
        final int finalPickFromLibrary = pickFromLibrary;
        final int finalTakeAPicture = takeAPicture;

        // The positive button is labelled cancel and does nothing but cancel the dialog.
        new TextInputDialogBuilder(context)
                .setTitle(R.string.edit_profile_picture)
                .setAdapter(arrayAdapter, (dialog, which) -> dispatchPictureChoice(listener, finalDeleteCurrent, finalFromFacebook, finalPickFromLibrary, finalTakeAPicture, dialog, which))
                .setPositiveButton(R.string.cancel, (dialog, which) -> cancelDialog(dialog, which))
                .show();
    }

    private static void dispatchPictureChoice(final PictureSourceListener listener, final int finalDeleteCurrent, final int finalFromFacebook, final int finalPickFromLibrary, final int finalTakeAPicture, DialogInterface dialog, int which) {


        if (listener != null) {
            // Options that were not shown keep -1, which no tapped row index equals, so they never
            // match.
            if (which == finalDeleteCurrent) {
                listener.onSourceSelected(SmileyPictureSource.DELETE_CURRENT);
            } else if (which == finalFromFacebook) {
                listener.onSourceSelected(SmileyPictureSource.FROM_FACEBOOK);
            } else if (which == finalPickFromLibrary) {
                listener.onSourceSelected(SmileyPictureSource.PICK_FROM_LIBRARY);
            } else if (which == finalTakeAPicture) {
                listener.onSourceSelected(SmileyPictureSource.TAKE_A_PICTURE);
            }
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public static void requestPictureChange(final Fragment fragment, ImageView view, final SmileyPictureSource pictureSource) {
        // If permission is denied, nothing happens. The lambda returns Unit.INSTANCE because the
        // requester takes a Kotlin function.
        PermissionRequester.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (permission, isGranted) -> {
            if (isGranted) {
                switch (pictureSource) {
                    case DELETE_CURRENT:

                        // A null bitmap makes the account save no image, which is how deletion is
                        // expressed.
                        uploadProfilePicture(fragment.getContext(), null, null);

                        if (view != null) {
                            // The night-mode view keeps separate day and night drawables, so both
                            // defaults are set; a plain ImageView gets only the white icon.
                            if (view instanceof NightmodeCircleImageView) {
                                ((NightmodeCircleImageView) view).setNightDrawable(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_profile_picture_white));
                                ((NightmodeCircleImageView) view).setDayDrawable(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_profile_picture_black));
                            } else {
                                view.setImageResource(R.drawable.ic_profile_picture_white);
                            }
                        }

                        break;
                    case PICK_FROM_LIBRARY:
                        Intent intent = new Intent();
                        // Show only images, no videos or anything else
                        intent.setType("image/*");
                        // The result comes back to the fragment under request code 123, which its
                        // result handling has to check.
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Always show the chooser (if there are multiple options available)
                        fragment.startActivityForResult(
                                Intent.createChooser(intent, fragment.getString(R.string.choose_a_profile_picture)), 123);
                        break;
                    case TAKE_A_PICTURE: {

                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Context context = fragment.getContext();
                        // The capture goes to a fixed file at the external storage root, the same
                        // path saveProfilePicture writes.
                        pendingPictureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "_profile_picture.jpg"));
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPictureUri);
                        // The intent is sent only when some activity can handle it; otherwise
                        // nothing happens, although pendingPictureUri is already set.
                        if (takePictureIntent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
                            fragment.startActivityForResult(takePictureIntent, 321);
                        }
                        break;
                    }
                    case FROM_FACEBOOK: {

                        Context context = fragment.getContext();
                        // The download runs on a new single-thread executor, and onPostExecute
                        // then updates the view on the main thread.
                        new AsyncTask<Void, Void, Bitmap>() {

                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                return fetchFacebookPicture();
                            }

                            private Bitmap fetchFacebookPicture() {
                                String id = AppPreferences.getString(context, AppPreferences.fmProFacebookId);
                                if (!TextUtils.isEmpty(id)) {
                                    try {

                                        // This is the Graph API picture endpoint for that id,
                                        // asked for in its large size.
                                        URL url = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
                                        Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                        if (bitmap != null) {
                                            // The upload runs on the background thread, before the
                                            // view is updated.
                                            uploadProfilePicture(context, bitmap, null);

                                            return bitmap;
                                        }
                                    } catch (Exception ex) {
                                        new StringBuilder("Exception getting profile pic from Facebook: ").append(ex);
                                    }
                                }
                                // Returns null for a missing id, a failed download or data that
                                // cannot be decoded, and the view then stays unchanged.
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Bitmap result) {
                                if (result != null) {
                                    if (view != null) {
                                        view.setImageBitmap(result);
                                    }
                                }
                            }

                        }.executeOnExecutor(Executors.newSingleThreadExecutor());

                        break;
                    }
                    default:
                        break;
                }
            }
            return Unit.INSTANCE;
        });

    }

    public static void deletePendingPictureFile() {
        // Only the local capture file is removed; the image stored on the account is not touched.
        if (pendingPictureUri.getPath() != null) {
            File file = new File(pendingPictureUri.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }


    /**
     * Writes the bitmap as PNG to the same external file the camera path uses, replacing it.
     * Returns that file, or null after an IOException. Try-with-resources closes the stream on
     * both paths.
     */
    public static File saveProfilePicture(Context context, Bitmap bitmap) {

        File file = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "_profile_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap decodeBitmapFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With default options the image decodes at full size; null comes back if the file cannot
        // be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static void onPictureActivityResult(Context context, ImageView view, int resultCode, Intent data) {

        // Only a bitmap in the "data" extra is used. A result that carries just a content Uri, as
        // the gallery chooser returns, changes nothing here.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null && data.hasExtra("data")) {

            Bitmap bm = (Bitmap) data.getExtras().get("data");
            if (view != null) {
                view.setImageBitmap(bm);
            }

            uploadProfilePicture(context, bm, null);


        }
    }

    public static void fetchProfilePicture(Context context, ProfilePictureCallback callback) {
        // With no signed-in account the callback gets null, which the dialog treats as having no
        // picture.
        if (AccountManagerBase.getCurrentAccount(context) == null) {
            callback.onGetProfilePicture(null);
            return;
        }
        callback.onGetProfilePicture(AccountManagerBase.getCurrentAccount(context).getImage());
    }

    public static void uploadProfilePicture(Context context, Bitmap bitmap, StringResultCallback callback) {
        // Without an account nothing is saved and the callback is never called.
        if (AccountManagerBase.getCurrentAccount(context) == null) {
            return;
        }

        if (bitmap != null) {
            Bitmap cropped = cropToSquare(bitmap);
            // The square is scaled to the profile image dimension in pixels on both sides; for
            // example, a 300x300 crop becomes 96x96 if that dimension is 96px.
            int profileImageSize = context.getResources().getDimensionPixelSize(R.dimen.account_profile_image_size);
            bitmap = Bitmap.createScaledBitmap(cropped, profileImageSize, profileImageSize, true);

            AccountManagerBase.getCurrentAccount(context).saveImage(bitmap, callback);
        } else {
            AccountManagerBase.getCurrentAccount(context).saveImage((Bitmap) null, callback);
        }
    }

    private static Bitmap cropToSquare(Bitmap bitmap) {

        // Keeps a centred square along the longer side. For example, 400 wide by 300 high gives x
        // = 200 - 150 = 50 and a 300x300 square. When the sides are equal, the else branch runs
        // with offset 0.
        if (bitmap.getHeight() < bitmap.getWidth()) {

            return Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0,
                    bitmap.getHeight(), bitmap.getHeight());

        } else {

            return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(), bitmap.getWidth());
        }
    }

    public static String encodeBitmapToBase64(Bitmap profilePicture) {

        if (profilePicture == null) {
            return null;
        }

        String encodedImage = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 80, then Base64.DEFAULT, which wraps lines; decodeBase64ToBitmap
            // reads it back with flag 0, the same default.
            profilePicture.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] byteArray = baos.toByteArray();
            encodedImage= Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        catch(Exception ex) {
            new StringBuilder("Exception encoding bitmap to base64: ").append(ex);
        }
        // Null when the input is null or when compression or encoding throws.
        return encodedImage;
    }

    public static Bitmap decodeBase64ToBitmap(String base64Picture) {


            // Null or empty input returns null without decoding.
            if (TextUtils.isEmpty(base64Picture)) {
               return  null;
            }

        Bitmap bitmap = null;
        try {
            byte[] imgBytes = Base64.decode(base64Picture, 0);
            // decodeByteArray returns null for bytes that are not an image; a malformed Base64
            // string throws and is caught, which also leaves null.
            bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        }
        catch(Exception ex) {
            new StringBuilder("Exception decoding base64 to bitmap: ").append(ex);
        }
        return bitmap;
    }
}
