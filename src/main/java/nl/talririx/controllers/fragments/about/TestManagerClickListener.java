/*
 * Toggles the testManager preference on each tap and shows the new value on the switch of the
 * testManager row, which it finds through the fragment's view lookup.
 */
package nl.talririx.controllers.fragments.about;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsNormalLayout;

/**
 * Turns the test manager on or off; the switch follows the stored value.
 */
final class TestManagerClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    TestManagerClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The stored value is the source of truth: it is read, inverted and written back before
        // the switch is set to match.
        boolean enabled = !AppPreferences.getBoolean(this.fragment.getContext(), AppPreferences.testManager);
        AppPreferences.setBoolean(this.fragment.getContext(), AppPreferences.testManager, enabled);
        ((SettingsNormalLayout) this.fragment.findView(ViewIds.testManager)).switchOnOff.setChecked(enabled);
    }
}
