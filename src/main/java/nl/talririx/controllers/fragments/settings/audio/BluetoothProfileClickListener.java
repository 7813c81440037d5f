/*
 * Click listener for a row of the volume and vibrate settings. It asks
 * VolumeAndVibrateFragment.openScreen to open another settings screen, chosen by number.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;

final class BluetoothProfileClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Passes screen number 28. The number must match a case handled by SettingsFragmentFactory.
        VolumeAndVibrateFragment.openScreen(this.fragment, 28);
    }

    final VolumeAndVibrateFragment fragment;

    BluetoothProfileClickListener(VolumeAndVibrateFragment fragment) {
        this.fragment = fragment;
    }
}
