/*
 * Click handler for the rotate view that turns the crop image by 90 degrees on each click. Nothing
 * happens when the crop view cannot be found, for example after the fragment's view is gone.
 */
package nl.talririx.controllers.fragments.profile;

import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

import nl.talririx.ViewIds;

final class RotateClickListener implements View.OnClickListener {
    final ProfileImageCropFragment fragment;

    RotateClickListener(ProfileImageCropFragment profileImageCropFragment) {
        this.fragment = profileImageCropFragment;
    }

    @Override
    public final void onClick(View view) {
        CropImageView cropImageView = (CropImageView) this.fragment.findView(ViewIds.cropAccountImage);
        if (cropImageView != null) {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
    }
}
