/*
 * Pulls the BluetoothDevice out of a Bluetooth broadcast intent, returning null when the
 * EXTRA_DEVICE extra is absent or holds another type.
 */
package nl.talririx.managers.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BluetoothIntentUtils {

    BluetoothIntentUtils() {
    }

    @Nullable
    public static BluetoothDevice getDeviceFromIntent(@NotNull Intent intent) {
        // hasExtra is true only when the intent carries extras, so getExtras() is non-null on the
        // next line.
        if (intent.hasExtra(BluetoothDevice.EXTRA_DEVICE)) {
            Object extra = intent.getExtras().get(BluetoothDevice.EXTRA_DEVICE);

            return extra instanceof BluetoothDevice ? (BluetoothDevice) extra : null;
        }

        return null;
    }
}
