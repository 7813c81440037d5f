/*
 * Tracks the addresses of Bluetooth devices seen through system broadcasts, and holds the headset
 * and A2DP profile proxies that the system hands back. bluetoothDevicesReceiver must be registered
 * with INTENT_FILTER to receive the three actions its switch handles. profileListener fills and
 * clears the two proxy fields as profile services bind and unbind. connectedAddresses and the
 * proxy fields are public mutable state. The adapter is created only on the first
 * getBluetoothAdapter call.
 */
package nl.talririx.managers.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashSet;

public final class BluetoothDevicesManager {

    public static final IntentFilter INTENT_FILTER;

    public static final BluetoothIntentUtils COMPANION = new BluetoothIntentUtils();

    /**
     * Set semantics make a repeated connect or discovery for one address a no-op. Removing an
     * address that was never added does nothing.
     */
    public HashSet<String> connectedAddresses = new HashSet<>();

    // Bluetooth connections.
    private final Lazy bluetoothAdapterProvider = LazyKt.lazy(BluetoothAdapterProvider.INSTANCE);

    /**
     * The first call runs BluetoothAdapterProvider and later calls reuse its result, including a
     * null on devices without Bluetooth.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return (BluetoothAdapter) bluetoothAdapterProvider.getValue();
    }

    public BluetoothHeadset headsetProfile;
    public BluetoothA2dp a2dpProfile;

    /**
     * Each proxy field is set only when the delivered proxy has the matching type and is nulled
     * otherwise. It is nulled again on disconnect, so readers must check for null before use.
     */
    public final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                headsetProfile = proxy instanceof BluetoothHeadset ? (BluetoothHeadset) proxy : null;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = proxy instanceof BluetoothA2dp ? (BluetoothA2dp) proxy : null;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                headsetProfile = null;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = null;
            }
        }
    };

    public final BroadcastReceiver bluetoothDevicesReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (action == null) return;

            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                // Discovery results and ACL connections both add to the same set, so an address
                // found by a scan is counted here even without a connection.
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    BluetoothDevice device = BluetoothIntentUtils.getDeviceFromIntent(intent);
                    if (device != null) {
                        final String address = device.getAddress();

                        if (address != null) {
                            connectedAddresses.add(address);
                        }
                    }

                    break;
                }

                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    BluetoothDevice disconnected = BluetoothIntentUtils.getDeviceFromIntent(intent);
                    if (disconnected != null) {
                        final String address = disconnected.getAddress();

                        if (address != null) {
                            connectedAddresses.remove(address);
                        }
                    }

                    break;
                }
            }
        }
    };

    static {
        // Lists exactly the actions the receiver's switch handles. An action added in one place
        // but not the other is either never delivered or ignored on arrival.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        INTENT_FILTER = filter;
    }
}
