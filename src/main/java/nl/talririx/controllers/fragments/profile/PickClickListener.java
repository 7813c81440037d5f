/*
 * Click handler for the pick view that opens the picture-source dialog with the fragment's context
 * and a PickCallback, which forwards the chosen source to
 * ProfilePictureHelper.requestPictureChange.
 */
package nl.talririx.controllers.fragments.profile;

import android.view.View;

import nl.talririx.util.ProfilePictureHelper;

final class PickClickListener implements View.OnClickListener {
    final ProfileImageCropFragment fragment;

    PickClickListener(ProfileImageCropFragment profileImageCropFragment) {
        this.fragment = profileImageCropFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfilePictureHelper.showPictureDialog(this.fragment.getContext(), new PickCallback(this));
    }
}
