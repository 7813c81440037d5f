/*
 * A list row that shows a Bluetooth device's name beside a switch. bind() fills in the row and
 * stores the address, name and listener. Each later change of the switch is reported to that
 * listener with the stored address and name. Both constructors inflate the same layout into the
 * row itself.
 */
package nl.talririx.controllers.dialogs.bluetooth;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

public class BluetoothDeviceToggleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener
{
	private TextView nameView;
	private SwitchCompat toggle;
	private String address;
	private String deviceName;
	private DeviceToggleListener listener;

	public BluetoothDeviceToggleView(final Context context)
	{
		super(context);

		this.initViews();
	}

	public BluetoothDeviceToggleView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		this.initViews();
	}

	private void initViews()
	{
		inflate(this.getContext(), R.layout.list_item_bluetooth_device_toggle, this);

		this.nameView = (TextView) this.findViewById(R.id.bluetoothDeviceName);
		this.toggle = (SwitchCompat) this.findViewById(R.id.toggleBluetoothDevice);

		this.toggle.setOnCheckedChangeListener(this);
	}

	/**
	 * Appends "*" to the shown name when isInvalidDevice is true. The switch is set before the new
	 * listener is stored, so on a fresh row this programmatic change reaches no listener.
	 */
	public final void bind(final String address, final String deviceName, final boolean value, final boolean isInvalidDevice, final DeviceToggleListener listener)
	{
		this.address = address;
		this.deviceName = deviceName;

		this.nameView.setText(deviceName + (isInvalidDevice ? "*" : ""));
		this.toggle.setChecked(value);

		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked)
	{
		// The listener is null until bind() runs, so a toggle before binding is ignored.
		if (this.listener != null)
		{
			this.listener.onDeviceToggled(this.address, this.deviceName, isChecked);
		}
	}
}
