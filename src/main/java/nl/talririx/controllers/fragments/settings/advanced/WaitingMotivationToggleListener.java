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
        // z is the new value, the inverse of what is stored.
        boolean z = true ^ AppPreferences.getBoolean(fragment.getContext(), AppPreferences.vriWaitingMotivationEnabled);
        AppPreferences.setBoolean(fragment.getContext(), AppPreferences.vriWaitingMotivationEnabled, Boolean.valueOf(z));
        // Only switching off posts, an empty CitsPortalItem array on the portal bus; switching on
        // posts nothing. The row shows z as the text true or false.
        if (!z) {
            VriPortalEvents instance = VriPortalEvents.INSTANCE;
            VriPortalEvents.getBusVRIPortal().post(new CitsPortalItem[0]);
        }
        ((SettingsNormalLayout) fragment.findView(ViewIds.citsVRIWaitingMotivationEnabled)).setSecondaryText(String.valueOf(z));
    }

    WaitingMotivationToggleListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
