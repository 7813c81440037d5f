/*
 * Handles a tap on the A2DP row of the Bluetooth profile screen. It stores simulateCallFix as
 * false and moves the checkmark from the HSP row to the A2DP row, which is what
 * BluetoothProfileFragment.onStart shows for that value.
 */
package nl.talririx.controllers.fragments.settings.audio;

import android.view.View;
import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

final class A2dpOnClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        AppPreferences.setBoolean(this.fragment.getContext(), AppPreferences.simulateCallFix, false);
        SettingsNormalLayout normal = (SettingsNormalLayout) this.fragment.findView(ViewIds.hsp);
        // The checkmark is each row's own cached child, looked up by the same id on both rows.
        ImageView image = (ImageView) normal.findCachedView(ViewIds.checked);
        image.setVisibility(View.GONE);
        SettingsNormalLayout normala = (SettingsNormalLayout) this.fragment.findView(ViewIds.a2dp);
        ImageView imagea = (ImageView) normala.findCachedView(ViewIds.checked);
        imagea.setVisibility(View.VISIBLE);
    }

    final BluetoothProfileFragment fragment;

    A2dpOnClickListener(BluetoothProfileFragment fragment) {
        this.fragment = fragment;
    }
}
