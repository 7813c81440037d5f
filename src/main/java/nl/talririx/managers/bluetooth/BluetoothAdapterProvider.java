/*
 * Supplies the device's default Bluetooth adapter as a zero-argument Kotlin function.
 * BluetoothDevicesManager hands the shared INSTANCE to a lazy holder, which resolves the adapter
 * once.
 */
package nl.talririx.managers.bluetooth;

import android.bluetooth.BluetoothAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BluetoothAdapterProvider extends Lambda<BluetoothAdapter> implements Function0<BluetoothAdapter> {

    public static final BluetoothAdapterProvider INSTANCE = new BluetoothAdapterProvider();

    BluetoothAdapterProvider() {
        super(0);
    }

    @Override
    public BluetoothAdapter invoke() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and callers of the lazy
        // value receive that null.
        return BluetoothAdapter.getDefaultAdapter();
    }
}
