/*
 * Receives the crop result. A successful crop uploads the bitmap through ProfilePictureHelper with
 * an UploadCallback that goes back once the upload succeeds, while a crop error leaves the screen
 * unchanged.
 */
package nl.talririx.controllers.fragments.profile;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.util.ProfilePictureHelper;
import com.isseiaoki.simplecropview.callback.CropCallback;

public final class CropListener implements CropCallback {
    final ProfileImageCropFragment fragment;

    CropListener(ProfileImageCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        // A null bitmap throws here before any upload starts.
        Intrinsics.checkParameterIsNotNull(bitmap, "cropped");
        ProfilePictureHelper.uploadProfilePicture(this.fragment.getContext(), bitmap, new UploadCallback(this));
    }

    @Override
    public final void onError() {
    }
}
