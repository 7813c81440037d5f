/*
 * Receives the picture source chosen in the dialog that PickClickListener opens, and asks
 * ProfilePictureHelper to change the picture, passing the crop fragment, its crop view and that
 * source. It reaches the fragment through the listener's field instead of holding its own
 * reference.
 */
package nl.talririx.controllers.fragments.profile;

import com.isseiaoki.simplecropview.CropImageView;

import nl.talririx.ViewIds;
import nl.talririx.util.PictureSourceListener;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.util.SmileyPictureSource;

final class PickCallback implements PictureSourceListener {
    final PickClickListener listener;

    @Override
    public final void onSourceSelected(SmileyPictureSource smileyPictureSource) {
        // findView returns null when the fragment has no view, and that null is passed on
        // unchanged.
        ProfilePictureHelper.requestPictureChange(this.listener.fragment, (CropImageView) this.listener.fragment.findView(ViewIds.cropAccountImage), smileyPictureSource);
    }

    PickCallback(PickClickListener pickClickListener) {
        this.listener = pickClickListener;
    }
}
