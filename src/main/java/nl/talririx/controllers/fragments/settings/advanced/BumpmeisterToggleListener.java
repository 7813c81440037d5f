/*
 * On each click, flips the stored bumpmeister preference, tells the CitsManager singleton to
 * update its sensors with the new value, and sets the row's switch to match.
 */
package nl.talririx.controllers.fragments.settings.advanced;

import android.content.Context;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.managers.cits.CitsManagerSingleton;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class BumpmeisterToggleListener implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        Boolean enabled = AppPreferences.getBoolean(fragment.getContext(), AppPreferences.bumpmeisterEnabled);
        // XOR with true inverts the stored value; for example, a stored true writes false,
        // updateSensors receives false and the switch ends up unchecked.
        AppPreferences.setBoolean(fragment.getActivity(), AppPreferences.bumpmeisterEnabled, Boolean.valueOf(true ^ enabled.booleanValue()));
        boolean isNowEnabled = !enabled.booleanValue();
        CitsManagerSingleton companion = CitsManager.singleton;
        Context context = view.getContext();
        // The manager instance is obtained from the clicked view's context.
        companion.getInstance(context).updateSensors(isNowEnabled);
        ((SettingsNormalLayout) fragment.findView(ViewIds.citsBumpmeister)).switchOnOff.setChecked(!enabled.booleanValue());
    }

    BumpmeisterToggleListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
