/*
 * Shows a photo in a crop view where the user can rotate it, pick another source or confirm;
 * confirming crops to a cache file, and CropListener uploads the result. onCreate decodes the
 * photo from the CROP_BITMAP Uri argument, and onViewCreated shows it or falls back to a default
 * drawable. Across pause and resume the current crop is saved to a file and restored from it, and
 * a picture arriving in onActivityResult discards that file. Every view lookup goes through
 * findView's id cache, which onDestroyView clears.
 */
package nl.talririx.controllers.fragments.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.util.ImageUtils;
import nl.talririx.util.ProfilePictureHelper;

public final class ProfileImageCropFragment extends BaseFragment {
    public static final ProfileImageCropCompanion Companion = new ProfileImageCropCompanion((byte) 0);
    /**
     * One CropListener is shared by every startCrop call, so all crops report back to this
     * fragment.
     */
    private final CropListener cropCallback = new CropListener(this);
    /**
     * Holds the crop saved in onPause until onResume reads it; onActivityResult deletes the file
     * and sets this field to null when a new picture arrives.
     */
    private File croppedFile;
    /**
     * Decoded from the argument Uri; stays null when there are no arguments or no context, and a
     * cancelled picture request shows it again.
     */
    private Bitmap photo;
    private Uri photoUri;
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_crop_account_image, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // openInputStream may throw a checked exception; it is passed on unchanged
        try {
            super.onCreate(bundle);
            Bundle arguments = getArguments();
            if (arguments != null) {
                Uri uri = (Uri) arguments.getParcelable("CROP_BITMAP");
                // A missing Uri is replaced by one parsed from an empty string, so photoUri is not
                // null after this line.
                this.photoUri = uri == null ? Uri.parse("") : uri;
                Context context = getContext();
                if (context != null) {
                    Intrinsics.checkExpressionValueIsNotNull(context, "this");
                    // decodeStream returns null when the stream cannot be decoded, and
                    // onViewCreated then shows the default image.
                    this.photo = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(this.photoUri));
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((TextView) findView(ViewIds.cropAccountConfirm)).setOnClickListener(new BackClickListener(this));
        ((ImageView) findView(ViewIds.cropAccountRotate)).setOnClickListener(new RotateClickListener(this));
        ((TextView) findView(ViewIds.cropAccountPick)).setOnClickListener(new PickClickListener(this));
        if (this.photo != null) {
            CropImageView cropImageView = (CropImageView) findView(ViewIds.cropAccountImage);
            if (cropImageView != null) {
                cropImageView.setImageBitmap(this.photo);
            }
        } else {
            CropImageView cropImageView2 = (CropImageView) findView(ViewIds.cropAccountImage);
            if (cropImageView2 != null) {
                cropImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile_picture_white));
            }
        }
        CropImageView cropImageView3 = (CropImageView) findView(ViewIds.cropAccountImage);
        if (cropImageView3 != null) {
            cropImageView3.c();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Context context = getContext();
        CropImageView cropImageView = (CropImageView) findView(ViewIds.cropAccountImage);
        Intrinsics.checkExpressionValueIsNotNull(cropImageView, "cropAccountImage");
        // The crop is saved here because the view's bitmap is cleared right after, and onResume
        // reloads the crop from this file.
        this.croppedFile = ProfilePictureHelper.saveProfilePicture(context, cropImageView.getCroppedBitmap());
        CropImageView cropImageView2 = (CropImageView) findView(ViewIds.cropAccountImage);
        Intrinsics.checkExpressionValueIsNotNull(cropImageView2, "cropAccountImage");
        cropImageView2.setImageBitmap(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        File file = this.croppedFile;
        if (file != null) {
            CropImageView cropImageView = (CropImageView) findView(ViewIds.cropAccountImage);
            Intrinsics.checkExpressionValueIsNotNull(cropImageView, "cropAccountImage");
            cropImageView.setImageBitmap(ProfilePictureHelper.decodeBitmapFile(file));
            file.delete();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelling restores the original photo, which may be null. Any other result with a null
        // intent leaves the image unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (intent != null) {
                CropImageView cropImageView = (CropImageView) findView(ViewIds.cropAccountImage);
                Intrinsics.checkExpressionValueIsNotNull(cropImageView, "cropAccountImage");
                cropImageView.setImageBitmap(ImageUtils.getBitmapFromIntent(getContext(), intent));
                // Android delivers onActivityResult before onResume, so dropping the saved crop
                // here keeps onResume from replacing the new picture with the older crop.
                if (this.croppedFile != null) {
                    this.croppedFile.delete();
                    this.croppedFile = null;
                }
            }
        } else {
            CropImageView cropImageView2 = (CropImageView) findView(ViewIds.cropAccountImage);
            Intrinsics.checkExpressionValueIsNotNull(cropImageView2, "cropAccountImage");
            cropImageView2.setImageBitmap(this.photo);
        }
    }

    /**
     * Static entry used by BackClickListener: it crops the view into a file named "cropped" and
     * reports to cropCallback, and does nothing when the crop view is not found.
     */
    public static final void startCrop(ProfileImageCropFragment fragment) {
        CropImageView cropImageView = (CropImageView) fragment.findView(ViewIds.cropAccountImage);
        if (cropImageView != null) {
            FragmentActivity activity = fragment.getActivity();
            // With no activity the parent is null, and the File is just the relative path
            // "cropped".
            Uri fromFile = Uri.fromFile(new File(activity != null ? activity.getCacheDir() : null, "cropped"));
            Intrinsics.checkExpressionValueIsNotNull(fromFile, "Uri.fromFile(File(activity?.cacheDir, \"cropped\"))");
            cropImageView.startCrop(fromFile, fragment.cropCallback);
        }
    }

    @Override
    public final View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null hit means the id was never looked up or an earlier lookup found nothing; in both
        // cases the view tree is searched again and the result stored, so a missing id is retried
        // on every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView or after the view is destroyed there is no root, so null is
                // returned and nothing is cached.
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "ProfileImageCropFragment";
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view hierarchy is destroyed keeps later lookups from returning views
        // of the old hierarchy.
        clearViewCache();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
