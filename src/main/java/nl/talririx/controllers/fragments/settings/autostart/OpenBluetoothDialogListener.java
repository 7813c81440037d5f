/*
 * Opens the Bluetooth devices dialog from the select devices button. It first cancels any dialog
 * the fragment still holds, so only one dialog is kept. The new dialog is stored in the fragment
 * and then shown, with the fragment, which implements the device toggle listener, passed to it.
 */
package nl.talririx.controllers.fragments.settings.autostart;

import android.app.Dialog;
import android.view.View;

import nl.talririx.controllers.dialogs.bluetooth.BluetoothDevicesDialog;

final class OpenBluetoothDialogListener implements View.OnClickListener {
    final BluetoothAutoStartFragment fragment;

    @Override
    public final void onClick(View view) {
        Dialog dialog = BluetoothAutoStartFragment.getDialog(this.fragment);
        if (dialog != null) {
            dialog.cancel();
        }
        BluetoothAutoStartFragment.setDialog(this.fragment, new BluetoothDevicesDialog(this.fragment.getActivity(), this.fragment));
        dialog = BluetoothAutoStartFragment.getDialog(this.fragment);
        if (dialog != null) {
            dialog.show();
            return;
        }
    }

    OpenBluetoothDialogListener(BluetoothAutoStartFragment fragment) {
        this.fragment = fragment;
    }
}
