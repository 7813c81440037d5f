/*
 * Settings screen for the on-top overlay: a switch stored in showOverlay and two radio buttons
 * stored in showOverlayHor. On API 23 and up, turning the switch on needs the draw-over-apps
 * permission; without it, a dialog offers the system settings page. The result of that page is
 * handled in onActivityResult. onResume switches the preference off if the permission was revoked.
 * Every write goes through setOverlayPermission, which calls refreshOverlayState so the switch,
 * radios and detail sections always mirror the stored preferences.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsHeaderLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

public class OverlayPermissionFragment extends BaseSettingsFragment {

	protected ScrollView scrollView7;
	protected SettingsNormalLayout overlayRow;
	protected LinearLayout detailsLayout;
	protected SettingsHeaderLayout headerLayout;
	protected AppCompatRadioButton radioAll;
	protected AppCompatRadioButton radioLimited;

	// Fragment override

	protected final void restoreScrollPosition() {
		// Hands the bound scroll view to the base class and wires the clicks; all views must
		// already be bound when this runs.
		scrollView = scrollView7;

		overlayRow.setOnClickListener(this::onOverlayRowClick);

		radioAll.setOnClickListener(this::onDisableClick);
		radioLimited.setOnClickListener(this::onEnableClick);
	}

	// Fragment private

	private void onOverlayRowClick(View view) {
		// The click proposes the opposite of the stored value; the stored value only changes in
		// the first branch below.
		boolean newValue = !AppPreferences.getBoolean(this.getContext(), AppPreferences.showOverlay);

		// Turning off, running below API 23, or already holding the permission writes the
		// preference at once; otherwise, if attached to a context, a permission dialog is shown
		// and the preference stays off.
		if (!newValue || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getActivity())) {
			setOverlayPermission(newValue, AppPreferences.showOverlay);
		} else if (getContext() != null) {
			TextInputDialogBuilder builder = new TextInputDialogBuilder(this.getContext());
			builder.setTitle(R.string.alert_permission_title);
			builder.setMessage(R.string.alert_permission_overlay_message);
			builder.setPositiveButton(R.string.alert_go_to_settings, this::openOverlaySettings);
			builder.setNegativeButton(R.string.action_cancel, OverlayPermissionFragment::dismissDialog);
			builder.show();
		}

		// Logs the proposed value even when the dialog was shown and nothing was saved.
		AnalyticsKt.logEventWithParams("overlay - ingeschakeld", new AnalyticsParam("value", String.valueOf(newValue)));
	}

	private void onDisableClick(View view) {
		// The "all" radio stores false in showOverlayHor and the "limited" radio stores true;
		// refreshOverlayState reads them back the same way.
		setOverlayPermission(false, AppPreferences.showOverlayHor);
	}

	private void onEnableClick(View view) {
		setOverlayPermission(true, AppPreferences.showOverlayHor);
	}

	private void openOverlaySettings(DialogInterface dialogInterface, int i) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
			// The request code 2244 is matched in onActivityResult to spot the return from this
			// settings page.
			this.startActivityForResult(intent, 2244);
		}
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Writes one boolean preference, then redraws the whole overlay section from the stored
	 * values.
	 */
	private void setOverlayPermission(boolean enabled, KeyedValue<Boolean> where) {
		AppPreferences.setBoolean(this.getContext(), where, enabled);

		// Update settings
		refreshOverlayState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2244 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Turns the overlay on only if the permission is now granted; if the user came back
			// without granting it, nothing changes.
			if (Settings.canDrawOverlays(getActivity().getApplicationContext())) {
				setOverlayPermission(true, AppPreferences.showOverlay);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Disable setting if the permissions are revoked
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity().getApplicationContext())) {
			// Writes only when the stored flag is on, then the refresh below redraws the switch as
			// off.
			if (AppPreferences.getBoolean(this.getContext(), AppPreferences.showOverlay)) {
				setOverlayPermission(false, AppPreferences.showOverlay);
			}
		}
		// Runs on every resume, so the UI also picks up preference changes made while the screen
		// was in the background.
		refreshOverlayState();
	}

	// Fragment private

	private void refreshOverlayState() {
		boolean state = AppPreferences.getBoolean(this.getContext(), AppPreferences.showOverlay);
		if (state) {
			overlayRow.switchOnOff.setChecked(true);
			detailsLayout.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);

			// Both radios are set on every refresh, so exactly one is checked.
			if (AppPreferences.getBoolean(this.getContext(), AppPreferences.showOverlayHor)) {
				radioLimited.setChecked(true);
				radioAll.setChecked(false);
			} else {
				radioAll.setChecked(true);
				radioLimited.setChecked(false);
			}
		} else {
			// When the overlay is off, the detail section and its header are hidden and the radios
			// are left as they were.
			detailsLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			overlayRow.switchOnOff.setChecked(false);
		}
	}

	@Override
	public final String getTitle() {
		return this.getString(R.string.common_overlay);
	}
}
