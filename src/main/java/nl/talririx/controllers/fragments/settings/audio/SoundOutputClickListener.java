package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class SoundOutputClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes screen number 33. The number must match a case handled by SettingsFragmentFactory.
        VolumeAndVibrateFragment.openScreen(this.fragment, 33);
    }

    final VolumeAndVibrateFragment fragment;

    SoundOutputClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
