/*
 * Completion callback for the profile-picture upload started by CropListener. Only a successful
 * upload has an effect: it calls onBackPressed on the fragment's activity; otherwise the user
 * stays on the crop screen.
 */
package nl.talririx.controllers.fragments.profile;

import android.support.v4.app.FragmentActivity;

import nl.talririx.request.result.StringResultCallback;

final class UploadCallback implements StringResultCallback {
    final CropListener listener;

    @Override
    public final void callback(boolean success, int error, String result) {
        if (success) {
            FragmentActivity activity = this.listener.fragment.getActivity();
            // The activity is null once the fragment is detached, and the back step is then
            // skipped.
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    UploadCallback(CropListener cropListener) {
        this.listener = cropListener;
    }
}
