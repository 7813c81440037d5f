/*
 * Handles a tap on the HSP row. It stores simulateCallFix as true, shows the HSP checkmark and
 * hides the A2DP one, the mirror of A2dpOnClickListener.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;
import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class HspOnClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        AppPreferences.setBoolean(this.fragment.getContext(), AppPreferences.simulateCallFix, true);
        // Views come through the fragment's findView cache, so this relies on the fragment's view
        // still existing, since findView returns null without it.
        SettingsNormalLayout normal = (SettingsNormalLayout) this.fragment.findView(ViewIds.hsp);
        ImageView image = (ImageView) normal.findCachedView(ViewIds.checked);
        image.setVisibility(View.VISIBLE);
        SettingsNormalLayout normala = (SettingsNormalLayout) this.fragment.findView(ViewIds.a2dp);
        ImageView imagea = (ImageView) normala.findCachedView(ViewIds.checked);
        imagea.setVisibility(View.GONE);
    }

    final BluetoothProfileFragment fragment;

    HspOnClickListener(BluetoothProfileFragment fragment) {
        this.fragment = fragment;
    }
}
