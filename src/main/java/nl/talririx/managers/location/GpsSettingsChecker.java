/*
 * Uses Google Play services to check whether the location settings allow high-accuracy GPS. When
 * they don't but the user can fix them, it shows a dialog offering to open the system resolution.
 * connect starts the API client, onConnected runs the settings check, and the result handler then
 * either disconnects or shows the dialog. A "don't show" checkbox writes the popupNoGps
 * preference, which gates later dialogs.
 */
package nl.talririx.managers.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import be.landeto.touringmobilis.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.util.AppPreferences;

public final class GpsSettingsChecker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to startResolutionForResult; the activity's onActivityResult receives it
     * together with the user's choice.
     */
    public static int resolutionRequestCode = 1840;
    private Activity activity;
    private GoogleApiClient apiClient;

    /**
     * Connection failures are ignored, so no check runs and no dialog appears when Play services
     * can't connect.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }

    public GpsSettingsChecker(Activity activity) {
        this.activity = activity;
        // Built on a locale-wrapped context, with this object registered for both connection
        // callbacks.
        this.apiClient = new GoogleApiClient.Builder(LocaleHelper.wrapContext(this.activity)).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    public final void connect() {
        // Catches any exception from connecting, e.g. when Play services are unavailable, and
        // leaves the client unconnected.
        try {
            if (this.apiClient != null && !this.apiClient.isConnected()) {
                this.apiClient.connect();
            }
        } catch (Exception e) {
            String str = "No Google services available:" + " " + e;
        }
    }

    public final void disconnect() {
        // Unlike connect, there is no null check here; the constructor always sets apiClient.
        if (this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY, so the check asks whether the
        // settings allow GPS-level accuracy. The result arrives asynchronously in the callback.
        LocationServices.SettingsApi.checkLocationSettings(this.apiClient, new LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.create().setPriority(100)).build()).setResultCallback(new ResultCallback() {
            @Override
            public final void onResult(Result result) {
                GpsSettingsChecker.this.handleSettingsResult((LocationSettingsResult) result);
            }
        });
    }

    private void handleSettingsResult(LocationSettingsResult locationSettingsResult) {
        LocationSettingsStates locationSettingsStates = locationSettingsResult.getLocationSettingsStates();
        // A null states object counts as unusable. When GPS is present and usable, the method ends
        // without disconnecting.
        if (locationSettingsStates == null || !locationSettingsStates.isGpsPresent() || !locationSettingsStates.isGpsUsable()) {
            // Status code 6 means the problem can be resolved by asking the user
            if (6 != locationSettingsResult.getStatus().getStatusCode() || !AppPreferences.getBoolean(this.activity, AppPreferences.popupNoGps) || AppPreferences.getBoolean(this.activity, AppPreferences.staticMode)) {
                // Also taken when the user turned the popup off or static mode is on; e.g. with
                // popupNoGps false, the dialog is skipped even for status 6.
                disconnect();
                return;
            }
            try {
                final Status status = locationSettingsResult.getStatus();
                TextInputDialogBuilder dialogBuilder = new TextInputDialogBuilder(this.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                final View dialogLayout = LayoutInflater.from(this.activity).inflate(R.layout.dialog_incorrect_gps, (ViewGroup) null);
                ((AppCompatCheckBox) dialogLayout.findViewById(R.id.dontShowCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        GpsSettingsChecker.this.onDontShowChanged(buttonView, isChecked);
                    }
                });
                // A tap anywhere on the container toggles the checkbox, which fires the change
                // listener above and so updates the preference.
                dialogLayout.findViewById(R.id.dontShowCheckBoxContainer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        GpsSettingsChecker.toggleDontShowCheckBox(dialogLayout, v);
                    }
                });
                dialogBuilder.setView(dialogLayout);
                dialogBuilder.setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        GpsSettingsChecker.this.onResolutionChosen(status, dialog, which);
                    }
                });
                dialogBuilder.setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        GpsSettingsChecker.this.onNegativeChosen(dialog, which);
                    }
                });
                dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        GpsSettingsChecker.this.onCancelled(dialog);
                    }
                });
                dialogBuilder.setCancelable(true);
                // show throws BadTokenException when the activity window is gone; it is caught
                // here, and the client stays connected.
                dialogBuilder.show();
            } catch (WindowManager.BadTokenException e) {
                String str = "Activity not running:" + " " + e;
            }
        }
    }

    private void onDontShowChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the inverse of the checkbox: checked means "don't show", so popupNoGps becomes
        // false.
        AppPreferences.setBoolean(this.activity, AppPreferences.popupNoGps, Boolean.valueOf(!isChecked));
    }

    private static void toggleDontShowCheckBox(View dialogLayout, View v) {
        ((AppCompatCheckBox) dialogLayout.findViewById(R.id.dontShowCheckBox)).toggle();
    }

    private void onResolutionChosen(Status status, DialogInterface dialog, int which) {
        try {
            // Opens the system dialog for fixing the settings; its outcome reaches the activity's
            // onActivityResult under resolutionRequestCode.
            status.startResolutionForResult(this.activity, resolutionRequestCode);
        } catch (IntentSender.SendIntentException e) {
            String str = "Exception starting resolution for GPS problems:" + " " + e;
            disconnect();
        }
        // Dialog.cancel fires the cancel listener, so onCancelled disconnects the client on this
        // path too.
        dialog.cancel();
    }

    private void onNegativeChosen(DialogInterface dialog, int which) {
        disconnect();
        // cancel also fires onCancelled, which calls disconnect again.
        dialog.cancel();
    }

    private void onCancelled(DialogInterface dialog) {
        disconnect();
    }
}
