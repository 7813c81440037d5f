/*
 * Puts the screen number into the argument Bundle under "mSettingScreen" and builds an
 * AlertSettingsFragmentGenerated carrying it, which reads the same key in onCreate.
 */
package nl.talririx.controllers.fragments.settings.advanced.alerts;

import org.androidannotations.api.builder.FragmentBuilder;

public final class AlertSettingsFragmentBuilder
    extends FragmentBuilder<AlertSettingsFragmentBuilder, AlertSettingsFragment>
{

    @Override
    public final AlertSettingsFragment build() {
        AlertSettingsFragmentGenerated fragment_ = new AlertSettingsFragmentGenerated();
        fragment_.setArguments(args);
        return fragment_;
    }

    public final AlertSettingsFragmentBuilder setScreen(int settingScreen) {
        args.putInt("mSettingScreen", settingScreen);
        return this;
    }

}
