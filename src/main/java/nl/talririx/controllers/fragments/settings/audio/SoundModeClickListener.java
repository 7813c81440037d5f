package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class SoundModeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes option code 32. The code must match a case handled by applyVibrateOption.
        VolumeAndVibrateFragment.applyVibrateOption(this.fragment, 32);
    }

    final VolumeAndVibrateFragment fragment;

    SoundModeClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
