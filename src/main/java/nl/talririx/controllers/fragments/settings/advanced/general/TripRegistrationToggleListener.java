/*
 * Click handler for the trip registration row. It flips the stored enabled flag, mirrors it onto
 * the row's switch and shows or hides the other settings rows. It then starts or stops the trip
 * registration service to match.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.content.Context;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.tripregistration.TripRegistrationService;
import nl.talririx.tripregistration.TripServiceCompanion;
import nl.talririx.views.settings.SettingsNormalLayout;

final class TripRegistrationToggleListener implements View.OnClickListener {
    final SettingsNormalLayout layout;
    final SettingsTripRegistrationFragment fragment;

    @Override
    public final void onClick(View view) {
        // The new state comes from the stored preference, not the switch, so each click inverts
        // whatever was last saved.
        boolean newState = !AppPreferences.getBoolean(this.layout.getContext(), AppPreferences.tripregistrationEnabled).booleanValue();
        // The flag is saved before the switch, the rows and the service are updated.
        AppPreferences.setBoolean(this.layout.getContext(), AppPreferences.tripregistrationEnabled, Boolean.valueOf(newState));
        ((SettingsNormalLayout) this.fragment.findView(ViewIds.enableTripRegistration)).switchOnOff.setChecked(newState);
        this.fragment.setSectionsVisible(newState);
        TripServiceCompanion tripServiceCompanion;
        Context context;
        // Both branches get the service through the companion's getInstance with the row's
        // context. They differ only in calling start or stop.
        if (newState) {
            tripServiceCompanion = TripRegistrationService.Companion;
            context = this.layout.getContext();
            tripServiceCompanion.getInstance(context).start();
        } else {
            tripServiceCompanion = TripRegistrationService.Companion;
            context = this.layout.getContext();
            tripServiceCompanion.getInstance(context).stop();
        }
    }

    TripRegistrationToggleListener(SettingsNormalLayout layout, SettingsTripRegistrationFragment fragment) {
        this.layout = layout;
        this.fragment = fragment;
    }
}
