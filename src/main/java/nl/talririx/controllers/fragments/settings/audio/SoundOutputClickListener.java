package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class SoundOutputClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes option code 33. The code must match a case handled by applyVibrateOption.
        VolumeAndVibrateFragment.applyVibrateOption(this.fragment, 33);
    }

    final VolumeAndVibrateFragment fragment;

    SoundOutputClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
