package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class SoundModeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes screen number 32. The number must match a case handled by SettingsFragmentFactory.
        VolumeAndVibrateFragment.openScreen(this.fragment, 32);
    }

    final VolumeAndVibrateFragment fragment;

    SoundModeClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
