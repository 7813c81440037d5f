package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class BluetoothProfileClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes option code 28. The code must match a case handled by applyVibrateOption.
        VolumeAndVibrateFragment.applyVibrateOption(this.fragment, 28);
    }

    final VolumeAndVibrateFragment fragment;

    BluetoothProfileClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
