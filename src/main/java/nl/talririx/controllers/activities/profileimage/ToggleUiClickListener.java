/*
 * Click listener that onCreate attaches to the fullscreen layout; it forwards each tap to
 * toggleUi, which alternately hides and shows the bars.
 */
package nl.talririx.controllers.activities.profileimage;

import android.view.View;

final class ToggleUiClickListener implements View.OnClickListener {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void onClick(View it) {
        ProfileImageFullscreenActivity.toggleUi(this.activity);
    }

    ToggleUiClickListener(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
