package nl.talririx.controllers.dialogs.bluetooth;

/**
 * A single instance is shared by every row that BluetoothDevicesDialog creates.
 */
public interface DeviceToggleListener
{
	/**
	 * This method will be called whenever the switch of a bluetooth device is toggled.
	 *
	 * @param deviceId   The address of the device that was toggled
	 * @param deviceName The name of the device that was toggled
	 * @param value      The new value of the switch for the device
	 */
	void onDeviceToggled(String deviceId, String deviceName, boolean value);
}
