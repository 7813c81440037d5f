package nl.talririx.controllers.fragments.profile;

import android.graphics.Bitmap;

import c.e.b.l;

import nl.talririx.util.ProfilePictureHelper;

/**
 * Receives the cropped bitmap and uploads it with the fragment's context.
 */
public final class CropListener implements com.isseiaoki.simplecropview.b.b_2 {
    final ProfileImageCropFragment fragment;

    CropListener(ProfileImageCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Bitmap bitmap) {
        l.b(bitmap, "cropped");
        ProfilePictureHelper.uploadProfilePicture(this.fragment.getContext(), bitmap, new UploadCallback(this));
    }

    /**
     * Intentionally empty.
     */
    @Override
    public final void a() {
    }
}
