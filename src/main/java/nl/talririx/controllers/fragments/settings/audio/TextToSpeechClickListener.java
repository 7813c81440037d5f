package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class TextToSpeechClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes option code 27. The code must match a case handled by applyVibrateOption.
        VolumeAndVibrateFragment.applyVibrateOption(this.fragment, 27);
    }

    final VolumeAndVibrateFragment fragment;

    TextToSpeechClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
