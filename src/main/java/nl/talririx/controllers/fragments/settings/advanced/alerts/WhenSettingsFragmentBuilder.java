/*
 * Puts the screen number into the argument Bundle under "mSettingScreen" and builds a
 * WhenSettingsFragmentGenerated carrying it, which reads the same key in onCreate.
 */
package nl.talririx.controllers.fragments.settings.advanced.alerts;

import org.androidannotations.api.builder.FragmentBuilder;

public final class WhenSettingsFragmentBuilder
    extends FragmentBuilder<WhenSettingsFragmentBuilder, WhenSettingsFragment>
{

    @Override
    public final WhenSettingsFragment build() {
        WhenSettingsFragmentGenerated fragment_ = new WhenSettingsFragmentGenerated();
        fragment_.setArguments(args);
        return fragment_;
    }

    public final WhenSettingsFragmentBuilder setScreen(int settingScreen) {
        args.putInt("mSettingScreen", settingScreen);
        return this;
    }

}
