/*
 * Lists paired Bluetooth devices with toggles and reports each toggle to the listener passed to
 * the constructor. The list is rebuilt on every start. When Bluetooth is missing or off, or
 * nothing is bonded, only a message is shown, with a button that opens the system Bluetooth
 * settings. Otherwise there is one row per named bonded device, checked when its address is among
 * the pairs saved in app preferences. After those come rows for saved pairs that are not bonded
 * now, shown checked and marked as invalid.
 */
package nl.talririx.controllers.dialogs.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Map;
import java.util.Set;

import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;

public final class BluetoothDevicesDialog extends Dialog
{
	private View divider;
	private LinearLayout devicesContainer;
	private final DeviceToggleListener listener;
	private TextView description;
	private Button settingsButton;

	public BluetoothDevicesDialog(final Context context, final DeviceToggleListener listener)
	{
		super(context);
		// A window feature must be requested before content is added. That is why this call comes
		// before setContentView, and the views are looked up only after it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_bluetooth_devices);

		this.listener = listener;

		this.divider = this.findViewById(R.id.bluetoothDevicesContainerLine);
		this.devicesContainer = (LinearLayout) this.findViewById(R.id.bluetoothDevicesContainer);
		this.description = (TextView) this.findViewById(R.id.description);
		this.settingsButton = (Button) this.findViewById(R.id.openBluetoothSettingsButton);
		this.settingsButton.setOnClickListener(this::openBluetoothSettings);
	}

	private void openBluetoothSettings(final View view)
	{
		final Intent intent = new Intent();
		intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		this.getContext().startActivity(intent);
		// The dialog closes once the settings screen is launched.
		this.cancel();
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected final void onStart()
	{
		super.onStart();

		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The early returns leave the device rows and divider untouched and only show the settings
		// button with an explanatory text.
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
		{
			this.settingsButton.setVisibility(View.VISIBLE);
			this.description.setText(R.string.screen_settings_autostart_description_no_bluetooth);
			return;
		}

		final Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
		if (bondedDevices == null || bondedDevices.size() == 0)
		{
			this.settingsButton.setVisibility(View.VISIBLE);
			this.description.setText(R.string.screen_settings_autostart_description_no_devices);
			return;
		}

		this.settingsButton.setVisibility(View.GONE);
		this.description.setText(this.getContext().getString(R.string.screen_settings_autostart_description, this.getContext().getString(R.string.app_name)));

		// onStart runs on every show, so old rows are cleared before the list is rebuilt.
		this.devicesContainer.removeAllViews();

		// The saved pairs are keyed by device address, with the stored name as the value; the rows
		// below read them that way.
		final Map<String, String> validDevices =
				DeviceIdentifiers.jsonToMap(AppPreferences.getString(this.getContext(), AppPreferences.bluetoothPairs));

		BluetoothDeviceToggleView deviceView;
		for (final BluetoothDevice device : bondedDevices)
		{
			// Devices without a name or an address get no row.
			if (device == null || TextUtils.isEmpty(device.getName()) || TextUtils.isEmpty(device.getAddress()))
			{
				continue;
			}

			deviceView = new BluetoothDeviceToggleView(this.getContext());
			final boolean isValidDevice = validDevices.containsKey(device.getAddress());

			// Removing each matched address leaves in the map only saved devices that are not
			// bonded now. For example, saved {A, B} and bonded {A, C} give rows A checked, C
			// unchecked, then B checked and shown with "*".
			if (isValidDevice)
			{
				validDevices.remove(device.getAddress());
			}

			deviceView.bind(device.getAddress(), device.getName(), isValidDevice, false, this.listener);
			this.devicesContainer.addView(deviceView);
		}

		// Rows for saved but unbonded devices use the saved name and are always checked and
		// flagged as invalid.
		for (final Map.Entry<String, String> device : validDevices.entrySet())
		{
			deviceView = new BluetoothDeviceToggleView(this.getContext());
			deviceView.bind(device.getKey(), device.getValue(), true, true, this.listener);
			this.devicesContainer.addView(deviceView);
		}

		// The divider shows only when at least one row was added.
		this.divider.setVisibility(this.devicesContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}
}
