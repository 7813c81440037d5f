package nl.talririx.controllers.fragments.settings.advanced;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.models.data.cits.CitsPortalItem;
import nl.talririx.models.bus.cits.VriPortalEvents;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class WaitingMotivationToggleListener implements android.view.View.OnClickListener {
    final AdvancedSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        // The new value is the inverse of what is stored.
        boolean enabled = true ^ AppPreferences.getBoolean(fragment.getContext(), AppPreferences.vriWaitingMotivationEnabled);
        AppPreferences.setBoolean(fragment.getContext(), AppPreferences.vriWaitingMotivationEnabled, Boolean.valueOf(enabled));
        // Only switching off posts, an empty CitsPortalItem array on the portal bus; switching on
        // posts nothing. The row shows the new value as the text true or false.
        if (!enabled) {
            VriPortalEvents.getBusVRIPortal().post(new CitsPortalItem[0]);
        }
        ((SettingsNormalLayout) fragment.findView(ViewIds.citsVRIWaitingMotivationEnabled)).setSecondaryText(String.valueOf(enabled));
    }

    WaitingMotivationToggleListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
