/*
 * Click handler for the confirm view, set in ProfileImageCropFragment.onViewCreated, that starts
 * cropping through ProfileImageCropFragment.startCrop; the crop result then arrives at
 * CropListener.
 */
package nl.talririx.controllers.fragments.profile;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ProfileImageCropFragment fragment;

    BackClickListener(ProfileImageCropFragment profileImageCropFragment) {
        this.fragment = profileImageCropFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileImageCropFragment.startCrop(this.fragment);
    }
}
